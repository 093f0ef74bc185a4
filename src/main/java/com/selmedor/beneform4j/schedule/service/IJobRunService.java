/*
 * Persistence operations for job run state: startup registration, lookup by identity, start and
 * end marks, history insert and update, and expected-duration calculation.
 */
package com.selmedor.beneform4j.schedule.service;

import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;

import java.util.List;

import org.quartz.Scheduler;
import org.quartz.Trigger;

public interface IJobRunService {

	public void sInit(Scheduler scheduler, List<Trigger> triggers);

	public JobBean sSelectOne(JobForm job);

	public void sBefore(JobForm job);

	public void sAfter(JobForm job);

	public void sInsertLog(JobForm job);

	public void sUpdateLog(JobForm job);

	public JobBean sCalDurationTime(JobForm job);

}
