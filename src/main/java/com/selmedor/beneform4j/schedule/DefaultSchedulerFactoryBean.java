/*
 * Quartz scheduler factory bean that, after the usual Spring startup, gathers every trigger the
 * scheduler holds and passes the scheduler and that trigger list to the injected job run service's
 * sInit. The list is also exposed through getList and setList.
 */
package com.selmedor.beneform4j.schedule;

import com.selmedor.beneform4j.schedule.service.IJobRunService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public class DefaultSchedulerFactoryBean extends SchedulerFactoryBean {

    private List<Trigger> list = new ArrayList<Trigger>();

    @Resource(name = "Beneform4jJobRunService")
    private IJobRunService service;

    public DefaultSchedulerFactoryBean() {
        super.setSchedulerName("Beneform4jSchduler");
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The parent must create the scheduler and register its configured jobs and triggers
        // first, or the group scan below finds nothing.
        super.afterPropertiesSet();
        List<String> triggerGroupNames = getScheduler().getTriggerGroupNames();
        // Walks every trigger group and adds each trigger found. Triggers are appended, so any set
        // through setList beforehand stay at the front of the list.
        for (String triggerGroupName : triggerGroupNames) {
            Set<TriggerKey> triggerKeys = getScheduler().getTriggerKeys(GroupMatcher.<TriggerKey>triggerGroupEquals(triggerGroupName));
            for (TriggerKey triggerKey : triggerKeys) {
                Trigger trigger = getScheduler().getTrigger(triggerKey);
                this.list.add(trigger);
            }
        }
        if (!this.list.isEmpty())
            storeTriggers();
    }

    private void storeTriggers() throws Exception {
        if (!this.list.isEmpty())
            service.sInit(getScheduler(), this.list);
    }

    public List<Trigger> getList() {
        return list;
    }

    public void setList(List<Trigger> list) {
        this.list = list;
    }

}
