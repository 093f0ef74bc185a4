/*
 * Spring factory bean that lets the parent JobDetailFactoryBean build a standard Quartz job
 * detail, then copies it into a DefaultJobDetail along with this bean's four extra settings. Those
 * settings are set on the bean first, usually from configuration, and getObject hands them to the
 * job it returns.
 */
package com.selmedor.beneform4j.schedule;

import org.quartz.JobDetail;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

public class DefaultJobDetailFactoryBean extends JobDetailFactoryBean {

    public static enum JobLevel {
        HIGH, NORMAL, LOW
    }

    private boolean enableHistory = false;
    private boolean enableTimeoutWatcher = false;
    private long durationTime = 0;
    private String jobLevel = JobLevel.NORMAL.toString();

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
        // valueOf is case-sensitive and throws IllegalArgumentException for a name outside HIGH,
        // NORMAL and LOW, so "high" fails when the bean is configured while "HIGH" is kept.
        this.jobLevel = JobLevel.valueOf(jobLevel).toString();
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

    @Override
    public JobDetail getObject() {
        // Relies on the parent having built its job detail, which JobDetailFactoryBean does in
        // afterPropertiesSet; each call then makes a new DefaultJobDetail from it.
        JobDetail jobDetail = super.getObject();
        DefaultJobDetail jd = new DefaultJobDetail();
        jd.setName(jobDetail.getKey().getName());// jobName
        jd.setGroup(jobDetail.getKey().getGroup());// jobGroup
        jd.setJobClass(jobDetail.getJobClass());
        jd.setJobDataMap(jobDetail.getJobDataMap());
        jd.setDescription(jobDetail.getDescription());
        jd.setDurability(jobDetail.isDurable());
        jd.setRequestsRecovery(jobDetail.requestsRecovery());

        jd.setJobLevel(jobLevel);
        jd.setEnableHistory(enableHistory);
        jd.setEnableTimeoutWatcher(enableTimeoutWatcher);
        jd.setDurationTime(durationTime);
        return jd;
    }

}
