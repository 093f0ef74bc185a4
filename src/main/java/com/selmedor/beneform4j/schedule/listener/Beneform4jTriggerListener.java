/*
 * Prepares the bookkeeping for each firing of a trigger whose job detail is a DefaultJobDetail,
 * before the job runs. It builds a JobForm describing the run and generates a fresh flow id. It
 * puts that id into the job data map so Beneform4jJobListener can match the same history row
 * later. It then marks the run started and, when history is on, inserts the log row. On a misfire
 * it looks up the stored job record and hands it to the onTriggerMiss handlers. It never vetoes a
 * job execution.
 */
package com.selmedor.beneform4j.schedule.listener;

import com.selmedor.beneform4j.core.service.spring.SpringHelp;
import com.selmedor.beneform4j.core.util.CoreUtils;
import com.selmedor.beneform4j.schedule.DefaultJobDetail;
import com.selmedor.beneform4j.schedule.domain.IJobConst;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.listener.core.IJobEvent;
import com.selmedor.beneform4j.schedule.service.IJobRunService;
import com.selmedor.beneform4j.schedule.service.ITimeService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public class Beneform4jTriggerListener implements TriggerListener {

	/**
	 * SimpleDateFormat is not thread-safe, so each firing thread uses its own formatter.
	 */
	private static ThreadLocal<SimpleDateFormat> sdtFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	@Override
	public String getName() {
		return this.getClass().getName();
	}

	@Override
	public void triggerComplete(Trigger trigger, JobExecutionContext context, Trigger.CompletedExecutionInstruction triggerInstructionCode) {
	}

	@Resource(name = "Beneform4jJobRunService")
	private IJobRunService service;

	@Resource(name = "Beneform4jLocalTimeService")
	private ITimeService timeService;

	/****
	 * 前置操作（一般用于触发器开始运行后任务实际运行前）
	 */
	@Override
	public final void triggerFired(Trigger trigger, JobExecutionContext currentJobContext) {
		try {

			JobDetail jobDetail = currentJobContext.getJobDetail();
			// Job details of any other type are ignored entirely, so they get no run state or log
			// rows.
			if (jobDetail instanceof DefaultJobDetail) {
				final DefaultJobDetail detail = (DefaultJobDetail) jobDetail;

				// getJob generates the flow id, so it must run before the id is stored for the job
				// listener.
				final JobForm job = getJob(detail, currentJobContext);

				// 将flowId写入执行上下文的数据容器中
				detail.getJobDataMap().put(IJobConst.JOB_FLOW_ID, job.getFlowId());

				// 标记运行开始
				service.sBefore(job);

				// 开启日志时才会写日志
				if (detail.isEnableHistory()) {
					// 写入日志
					service.sInsertLog(job);
				}
			}
		} catch (Exception e) {
			// Errors are printed and not rethrown, so a failed bookkeeping step does not stop the
			// trigger from firing the job.
			e.printStackTrace();
		}
	}

	@Override
	public final void triggerMisfired(Trigger trigger) {
		try {
			// The lookup work is skipped when no miss handlers are configured.
			if ((onTriggerMiss != null) && !onTriggerMiss.isEmpty()) {
				// A misfire has no execution context, so the scheduler name is taken from the
				// Spring-managed SchedulerFactoryBean.
				SchedulerFactoryBean bean = SpringHelp.getBean(SchedulerFactoryBean.class);

				JobKey jobKey = trigger.getJobKey();

				final JobForm job = new JobForm();
				job.setJobName(jobKey.getName());
				job.setJobGroup(jobKey.getGroup());

				job.setTriggerName(trigger.getKey().getName());
				job.setTriggerGroup(trigger.getKey().getGroup());

				job.setSchedName(bean.getScheduler().getSchedulerName());

				JobBean temp = service.sSelectOne(job);

				// 触发事件操作类
				for (IJobEvent event : onTriggerMiss) {
					// Misfire handlers always receive a null exception.
					event.event(temp, null);
				}
			}
		} catch (SchedulerException e) {
			// Only SchedulerException is caught here; runtime exceptions from the lookup or the
			// handlers propagate.
			e.printStackTrace();
		}
	}

	@Override
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext currentJobContext) {
		// Returning false means this listener never blocks a firing.
		return false;
	}

	/**
	 * Collects the start-of-run data: identity fields first, because sSelectOne matches on them.
	 * It then adds a new flow id, the host address, the begin and next fire times, the status, the
	 * class, the level, the cron expression and the operation date and time.
	 */
	private JobForm getJob(DefaultJobDetail detail, JobExecutionContext currentJobContext) throws UnknownHostException, SchedulerException {
		final JobForm job = new JobForm();

		// 调度器名称
		job.setSchedName(currentJobContext.getScheduler().getSchedulerName());

		// 触发器名称
		job.setTriggerName(currentJobContext.getTrigger().getKey().getName());
		// 触发器组
		job.setTriggerGroup(currentJobContext.getTrigger().getKey().getGroup());

		// 任务名称
		job.setJobName(detail.getName());
		// 任务组
		job.setJobGroup(detail.getGroup());

		JobBean bean = service.sSelectOne(job);
		if (bean != null) {
			// The job key is copied only when a stored record exists; otherwise it stays unset.
			job.setJobKey(bean.getJobKey());
		}

		// 流程ID
		job.setFlowId(UUID.randomUUID().toString());

		// 服务器IP
		job.setServerIp(InetAddress.getLocalHost().getHostAddress());

		// 任务开始时间
		job.setBeginFireTime(sdtFormat.get().format(timeService.getTime()));

		// 下次启动时间
		Date nextFireTime = currentJobContext.getTrigger().getNextFireTime();
		// A trigger with no further firings returns null, which is stored as null rather than
		// formatted.
		job.setNextFireTime((nextFireTime == null) ? null : sdtFormat.get().format(nextFireTime));

		// 运行状态
		job.setRunningStatus(IJobConst.JOB_EXECUTING);

		// 任务类路径
		job.setJobClassName(detail.getJobClass().getName());

		// 任务级别
		job.setJobLevel(detail.getJobLevel());

		// cron表达式
		if (currentJobContext.getTrigger() instanceof CronTriggerImpl) {
			// Only cron triggers carry an expression; other trigger types leave it unset.
			job.setCronExpress(((CronTriggerImpl) currentJobContext.getTrigger()).getCronExpression());
		}

		// 任务描述
		job.setDescription(detail.getDescription());

		// 操作日期与时间
		job.setOpDate(CoreUtils.getDate());
		job.setOpTime(CoreUtils.getTime());

		return job;
	}

	/**
	 * Null until set, which turns misfire handling into a no-op.
	 */
	private List<IJobEvent> onTriggerMiss = null;

	public List<IJobEvent> getOnTriggerMiss() {
		return onTriggerMiss;
	}

	public void setOnTriggerMiss(List<IJobEvent> onTriggerMiss) {
		this.onTriggerMiss = onTriggerMiss;
	}

}
