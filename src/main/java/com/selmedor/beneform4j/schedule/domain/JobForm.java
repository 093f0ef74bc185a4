/*
 * Serializable job form passed as the parameter to the job run DAO, where most statements name it
 * "detail". It carries the fields used to insert, update, look up, log and filter jobs. Unlike
 * JobBean it keeps fire times as plain strings with no formatting, and it adds dateTime, opDate
 * and opTime. Its numeric durations start at -1 and jobLevel starts at null, unlike JobBean's
 * defaults, so a form built without setting them carries those values into the statements.
 */
package com.selmedor.beneform4j.schedule.domain;

import com.selmedor.beneform4j.schedule.DefaultJobDetailFactoryBean;

import java.io.Serializable;

public class JobForm implements Serializable {

    private static final long serialVersionUID = 7169416858381874050L;
    /**
     * Both flags are primitives starting false, so a form used without setting them always passes
     * false, never null.
     */
    private boolean enableHistory = false;
    private boolean enableTimeoutWatcher = false;
    private String jobKey = null;
    /**
     * Null until setJobLevel is called. The setter never stores null, so getJobLevel returns null
     * only for a form whose level was never set.
     */
    private String jobLevel = null;
    private String schedName = null;
    private String jobName = null;
    private String jobGroup = null;
    private String serverIp = null;
    private String triggerName = null;
    private String triggerGroup = null;
    private String runningStatus = null;
    private String cronExpress = null;
    /**
     * All three durations start at -1, whereas JobBean starts durationTime and realDurationTime at
     * 0; code reading a form should expect -1 for an unset value.
     */
    private long durationTime = -1;
    private long calDurationTime = -1;
    private long realDurationTime = -1;
    private String beginFireTime = null;
    private String endFireTime = null;
    private String nextFireTime = null;
    private String jobClassName = null;
    private String description = null;
    private String flowId = null;
    private String dateTime = null;
    private String opDate = null;
    private String opTime = null;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getSchedName() {
        return schedName;
    }

    public void setSchedName(String schedName) {
        this.schedName = schedName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public void setTriggerGroup(String triggerGroup) {
        this.triggerGroup = triggerGroup;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public boolean isEnableHistory() {
        return enableHistory;
    }

    public void setEnableHistory(boolean enableHistory) {
        this.enableHistory = enableHistory;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    /**
     * Maps null to the NORMAL enum name, so setJobLevel(null) stores "NORMAL". Any other string,
     * even one outside HIGH, NORMAL and LOW, is stored as given, whereas
     * DefaultJobDetailFactoryBean.setJobLevel rejects unknown names.
     */
    public void setJobLevel(String jobLevel) {
        if (jobLevel == null)
            this.jobLevel = DefaultJobDetailFactoryBean.JobLevel.NORMAL.toString();// default NORMAL
        else
            this.jobLevel = jobLevel;
    }

    public String getCronExpress() {
        return cronExpress;
    }

    public void setCronExpress(String cronExpress) {
        this.cronExpress = cronExpress;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public long getRealDurationTime() {
        return realDurationTime;
    }

    public void setRealDurationTime(long realDurationTime) {
        this.realDurationTime = realDurationTime;
    }

    public String getJobClassName() {
        return jobClassName;
    }

    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public long getCalDurationTime() {
        return calDurationTime;
    }

    public void setCalDurationTime(long calDurationTime) {
        this.calDurationTime = calDurationTime;
    }

    public boolean isEnableTimeoutWatcher() {
        return enableTimeoutWatcher;
    }

    public void setEnableTimeoutWatcher(boolean enableTimeoutWatcher) {
        this.enableTimeoutWatcher = enableTimeoutWatcher;
    }

    public String getJobKey() {
        return jobKey;
    }

    public void setJobKey(String jobKey) {
        this.jobKey = jobKey;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returned exactly as set; unlike JobBean, begin, end and next fire times are not reformatted.
     */
    public String getBeginFireTime() {
        return beginFireTime;
    }

    public void setBeginFireTime(String beginFireTime) {
        this.beginFireTime = beginFireTime;
    }

    public String getEndFireTime() {
        return endFireTime;
    }

    public void setEndFireTime(String endFireTime) {
        this.endFireTime = endFireTime;
    }

    public String getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(String nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public String getOpDate() {
        return opDate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
