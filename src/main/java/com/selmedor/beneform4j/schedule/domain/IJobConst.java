/*
 * Shared string constants for job run status values and for the flow id key.
 */
package com.selmedor.beneform4j.schedule.domain;

/**
 * 
 * Job Status define.
 * 
 * 
 */
public interface IJobConst {

    /**
     * Same text as the flowId property name in JobBean and JobForm.
     */
    public static final String JOB_FLOW_ID = "flowId";

    public static final String JOB_WAITING = "WAITING";

    public static final String JOB_EXECUTING = "EXECUTING";

    public static final String JOB_EXCEPTION = "EXCEPTION";

    public static final String JOB_SUCCESS = "SUCCESS";

}
