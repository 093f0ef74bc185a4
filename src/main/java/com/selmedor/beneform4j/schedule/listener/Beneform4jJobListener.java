/*
 * Records the end of each Quartz job run whose detail is a DefaultJobDetail. It builds a JobForm
 * from the execution context and, when the timeout watcher is on, sets an expected duration. It
 * then marks the run finished through IJobRunService. When history is on, it updates the log row,
 * matched by the flow id that Beneform4jTriggerListener.triggerFired stored in the job data map
 * before the job ran. Finally it passes the stored job record to the configured timeout and
 * exception handlers.
 */
package com.selmedor.beneform4j.schedule.listener;

import com.selmedor.beneform4j.schedule.DefaultJobDetail;
import com.selmedor.beneform4j.schedule.domain.IJobConst;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.listener.core.IJobEvent;
import com.selmedor.beneform4j.schedule.service.IJobRunService;
import com.selmedor.beneform4j.schedule.service.ITimeService;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.annotation.Resource;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.SchedulerException;

public class Beneform4jJobListener implements JobListener {

	/**
	 * SimpleDateFormat is not thread-safe, so each scheduler worker thread gets its own instance.
	 */
	private static ThreadLocal<SimpleDateFormat> sdtFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	@Override
	public String getName() {
		// The listener is registered under its fully qualified class name.
		return this.getClass().getName();
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {

	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {

	}

	@Resource(name = "Beneform4jJobRunService")
	private IJobRunService service;

	@Resource(name = "Beneform4jLocalTimeService")
	private ITimeService timeService;

	/**
	 * Both handler lists stay null until their setters are called, and a null or empty list means
	 * no events of that kind are fired.
	 */
	private List<IJobEvent> onTimeoutEventList = null;

	private List<IJobEvent> onExceptionEventList = null;

	@Override
	public final void jobWasExecuted(JobExecutionContext currentJobContext, JobExecutionException jobException) {
		try {

			JobDetail jobDetail = currentJobContext.getJobDetail();
			if (jobDetail instanceof DefaultJobDetail) {
				final DefaultJobDetail detail = (DefaultJobDetail) jobDetail;

				// 获取任务信息
				final JobForm job = getJob(detail, currentJobContext, jobException);

				// 开启超时预警时才会计算
				if (detail.isEnableTimeoutWatcher()) {
					// 预测运行时间计算
					JobBean temp = service.sCalDurationTime(job);

					// The estimate from run history is used only when it is positive. Otherwise
					// the configured duration is used: for example, a null result with a
					// configured 5000 gives calDurationTime 5000.
					if ((temp != null) && (temp.getCalDurationTime() > 0)) {
						// 设置该任务的预计运行时长
						job.setCalDurationTime(temp.getCalDurationTime());
					} else {
						// 设置该任务的预计运行时长
						job.setCalDurationTime(job.getDurationTime());
					}
				}

				// 标记运行结束
				service.sAfter(job);

				// 开启日志时才会写日志
				if (detail.isEnableHistory()) {
					// 获取flowId，值来源于TriggerListener的triggerFired
					String flowId = currentJobContext.getJobDetail().getJobDataMap().get(IJobConst.JOB_FLOW_ID).toString();
					// The run counts as successful exactly when Quartz passed no
					// JobExecutionException.
					String status = (jobException == null) ? IJobConst.JOB_SUCCESS : IJobConst.JOB_EXCEPTION;
					job.setFlowId(flowId);
					// 设置运行状态
					job.setRunningStatus(status);
					// 写入日志
					service.sUpdateLog(job);
				}

				// 触发事件行为
				fireEvent(detail, job, jobException);
			}
		} catch (Exception e) {
			// Any failure here is printed and swallowed, so bookkeeping errors never propagate out
			// of the listener callback.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the end-of-run form: the real duration comes from getJobRunTime, the status is reset
	 * to waiting, the stored job key is looked up, and the end time is the time service's current
	 * time.
	 */
	private JobForm getJob(DefaultJobDetail detail, JobExecutionContext currentJobContext, JobExecutionException jobException) throws SchedulerException {
		final JobForm job = new JobForm();

		// 任务实际运行时长
		job.setRealDurationTime(currentJobContext.getJobRunTime());

		// 任务运行状态
		job.setRunningStatus(IJobConst.JOB_WAITING);

		// 触发器名称
		job.setTriggerName(currentJobContext.getTrigger().getKey().getName());
		// 触发器组
		job.setTriggerGroup(currentJobContext.getTrigger().getKey().getGroup());

		// 任务组
		job.setJobGroup(detail.getGroup());
		// 任务名称
		job.setJobName(detail.getName());
		// 调度器名称
		job.setSchedName(currentJobContext.getScheduler().getSchedulerName());

		// 任务配置的期望运行时长
		job.setDurationTime(detail.getDurationTime());

		// The lookup matches on the scheduler, trigger and job names and groups set above, so
		// those setters must run first.
		JobBean temp = service.sSelectOne(job);
		job.setJobKey(temp.getJobKey());

		// 任务结束时间
		job.setEndFireTime(sdtFormat.get().format(timeService.getTime()));

		return job;
	}

	/***
	 * 任务运行结果事件处理
	 * 
	 * @param detail
	 * @param job
	 * @param jobException
	 */
	private void fireEvent(DefaultJobDetail detail, JobForm job, JobExecutionException jobException) {
		// 查询数据
		final JobBean temp = service.sSelectOne(job);

		// The record is re-read after sAfter so handlers see the updated row, and nothing fires if
		// no record is found.
		if (temp != null) {
			// 如果任务配置为开启超时预警，实际运行时长大于预计运行时长，并且预计时长有效
			if (detail.isEnableTimeoutWatcher() && (job.getCalDurationTime() > 0) && (job.getRealDurationTime() > job.getCalDurationTime())) {
				// 触发timeout事件
				if ((onTimeoutEventList != null) && !onTimeoutEventList.isEmpty()) {
					for (IJobEvent event : onTimeoutEventList) {
						event.event(temp, null);
					}
				}
			}

			// This check is independent of the timeout check, so a run that both overran and
			// failed notifies both lists.
			if ((jobException != null) && (onExceptionEventList != null) && !onExceptionEventList.isEmpty()) {
				// 触发error事件
				for (IJobEvent event : onExceptionEventList) {
					event.event(temp, jobException);
				}
			}
		}
	}

	public List<IJobEvent> getOnTimeoutEventList() {
		return onTimeoutEventList;
	}

	public void setOnTimeoutEventList(List<IJobEvent> onTimeoutEventList) {
		this.onTimeoutEventList = onTimeoutEventList;
	}

	public List<IJobEvent> getOnExceptionEventList() {
		return onExceptionEventList;
	}

	public void setOnExceptionEventList(List<IJobEvent> onExceptionEventList) {
		this.onExceptionEventList = onExceptionEventList;
	}

}
