/*
 * Spring cron trigger factory bean for Quartz, with nothing added to its parent.
 */
package com.selmedor.beneform4j.schedule;

import org.springframework.scheduling.quartz.CronTriggerFactoryBean;

public class DefaultCronTriggerFactoryBean extends CronTriggerFactoryBean {
}
