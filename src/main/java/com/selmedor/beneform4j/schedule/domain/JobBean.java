/*
 * Serializable job record returned by the job run DAO queries, holding a job's identity, trigger,
 * schedule, run status, timing and flags. The three fire-time getters do not return the stored
 * text as is. Each one parses the text with the shared date pattern and formats it back, so
 * callers see a normalized timestamp while the field keeps whatever was set. The defaults mean a
 * record filled by a partial query still reports a NORMAL level, zero durations and disabled
 * flags.
 */
package com.selmedor.beneform4j.schedule.domain;

import com.selmedor.beneform4j.schedule.DefaultJobDetailFactoryBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JobBean implements Serializable {
    /**
     * SimpleDateFormat keeps parse state and is not thread-safe, so each thread gets its own
     * instance instead of one being shared across concurrent calls.
     */
    private static ThreadLocal<SimpleDateFormat> sdFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    private static final long serialVersionUID = -1916756783931903762L;
    private boolean enableHistory = false;
    private boolean enableTimeoutWatcher = false;
    private String jobKey = null;
    /**
     * Defaults to the enum name "NORMAL"; the setter stores any string, null included, without
     * checking it against JobLevel.
     */
    private String jobLevel = DefaultJobDetailFactoryBean.JobLevel.NORMAL.toString();
    private String schedName = null;
    private String jobName = null;
    private String serverIp = null;
    private String jobGroup = null;
    private String triggerName = null;
    private String triggerGroup = null;
    private String runningStatus = null;
    private String cronExpress = null;
    private long durationTime = 0;
    private long realDurationTime = 0;
    /**
     * Starts at -1 while durationTime and realDurationTime start at 0, so an unset calculated
     * duration reads as -1 rather than 0.
     */
    private long calDurationTime = -1;
    private String nextFireTime = null;
    private String beginFireTime = null;
    private String endFireTime = null;
    private String jobClassName = null;
    private String description = null;
    private String flowId = null;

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

    public void setJobLevel(String jobLevel) {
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

    /**
     * Normalizes on every read. parse reads the pattern from the start of the text and ignores
     * anything after it, so a value with a trailing ".0" after the seconds comes back without it.
     * The default lenient parsing rolls out-of-range fields over, so minute 61 becomes minute 1 of
     * the next hour. Text that does not match is returned unchanged because the ParseException is
     * swallowed, and null stays null.
     */
    public String getNextFireTime() {
        if (nextFireTime != null) {
            try {
                return sdFormat.get().format(sdFormat.get().parse(nextFireTime));
            } catch (ParseException e) {
            }
        }
        return nextFireTime;
    }

    public void setNextFireTime(String nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    /**
     * Same normalization as getNextFireTime, applied to the begin time.
     */
    public String getBeginFireTime() {
        if (beginFireTime != null) {
            try {
                return sdFormat.get().format(sdFormat.get().parse(beginFireTime));
            } catch (ParseException e) {
            }
        }
        return beginFireTime;
    }

    public void setBeginFireTime(String beginFireTime) {
        this.beginFireTime = beginFireTime;
    }

    /**
     * Same normalization for the end time; the setter stores the raw text, so the field and the
     * getter can differ.
     */
    public String getEndFireTime() {
        if (endFireTime != null) {
            try {
                return sdFormat.get().format(sdFormat.get().parse(endFireTime));
            } catch (ParseException e) {
            }
        }
        return endFireTime;
    }

    public void setEndFireTime(String endFireTime) {
        this.endFireTime = endFireTime;
    }

}
