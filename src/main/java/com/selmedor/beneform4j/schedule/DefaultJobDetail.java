/*
 * Quartz job detail that carries four settings beside the standard name, group, class and data: a
 * history flag, a timeout watcher flag, a job level string and a duration.
 * DefaultJobDetailFactoryBean fills them when it builds a job, and other code reads them back
 * through the getters.
 */
package com.selmedor.beneform4j.schedule;

import org.quartz.impl.JobDetailImpl;

/**
 * Job Detail Info.
 * 
 * 
 */
public class DefaultJobDetail extends JobDetailImpl {

    private static final long serialVersionUID = 3908462090557680215L;

    private boolean enableHistory = false;
    private boolean enableTimeoutWatcher = false;
    /**
     * Held as the enum constant's name, so it defaults to "NORMAL"; the setter stores any string
     * without checking it against JobLevel.
     */
    private String jobLevel = DefaultJobDetailFactoryBean.JobLevel.NORMAL.toString();
    private long durationTime = -1;

    public boolean isEnableHistory() {
        return enableHistory;
    }

    public void setEnableHistory(boolean enableHistory) {
        this.enableHistory = enableHistory;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isEnableTimeoutWatcher() {
        return enableTimeoutWatcher;
    }

    public void setEnableTimeoutWatcher(boolean enableTimeoutWatcher) {
        this.enableTimeoutWatcher = enableTimeoutWatcher;
    }
}
