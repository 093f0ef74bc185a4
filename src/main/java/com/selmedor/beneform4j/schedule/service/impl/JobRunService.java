/*
 * Implements IJobRunService on top of IJobRunDao. At startup, sInit registers one row per trigger
 * whose job is a DefaultJobDetail. It replaces any existing row for the same identity while
 * reusing that row's job key. The remaining methods are single DAO delegations called by the
 * trigger and job listeners around each run.
 */
package com.selmedor.beneform4j.schedule.service.impl;

import com.selmedor.beneform4j.core.util.CoreUtils;
import com.selmedor.beneform4j.core.util.exception.Throw;
import com.selmedor.beneform4j.schedule.DefaultJobDetail;
import com.selmedor.beneform4j.schedule.dao.IJobRunDao;
import com.selmedor.beneform4j.schedule.domain.IJobConst;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.service.IJobRunService;
import com.selmedor.beneform4j.schedule.service.ITimeService;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("Beneform4jJobRunService")
public class JobRunService implements IJobRunService {

	/**
	 * Per-thread formatter, since SimpleDateFormat is not thread-safe.
	 */
	private static ThreadLocal<SimpleDateFormat> sdtFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	@Resource(name = "Beneform4jJobRunDao")
	private IJobRunDao dao;

	@Resource(name = "Beneform4jLocalTimeService")
	private ITimeService timeService;

	/**
	 * The whole registration loop runs in one transaction, and any exception is handed to
	 * Throw.throwRuntimeException.
	 */
	@Transactional
	@Override
	public void sInit(Scheduler scheduler, List<Trigger> list) {

		try {
			if (list.isEmpty()) {
				return;
			}

			// 只执行BeneForm定制的任务
			for (Trigger trigger : list) {
				// The detail is resolved through the trigger's job key. Triggers whose job is
				// missing or not a DefaultJobDetail are skipped.
				JobDetail jobDetail = scheduler.getJobDetail(trigger.getJobKey());

				if (jobDetail != null) {
					if (jobDetail instanceof DefaultJobDetail) {

						DefaultJobDetail detail = (DefaultJobDetail) jobDetail;

						// The random key is kept only for new rows. The calculated duration starts
						// equal to the configured duration until run history provides an estimate.
						final JobForm job = new JobForm();

						// 任务主键
						job.setJobKey(UUID.randomUUID().toString());
						// 调度器名称
						job.setSchedName(scheduler.getSchedulerName());
						// 触发器名称
						job.setTriggerName(trigger.getKey().getName());
						// 触发器组
						job.setTriggerGroup(trigger.getKey().getGroup());
						// 任务名称
						job.setJobName(detail.getName());
						// 任务组
						job.setJobGroup(detail.getGroup());
						// 任务期望运行时间
						job.setDurationTime(detail.getDurationTime());
						// 任务计算运行时间;
						job.setCalDurationTime(detail.getDurationTime());

						// Only cron triggers have an expression to store.
						if (trigger instanceof CronTriggerImpl) {
							// 定时表达式
							job.setCronExpress(((CronTriggerImpl) trigger).getCronExpression());
						}
						// 任务描述
						job.setDescription(detail.getDescription());
						// 任务级别
						job.setJobLevel(detail.getJobLevel());
						// 任务类
						job.setJobClassName(jobDetail.getJobClass().getName());
						// 运行服务器IP
						job.setServerIp(InetAddress.getLocalHost().getHostAddress());

						// 是否开启日志记录
						job.setEnableHistory(detail.isEnableHistory());
						// 是否开启超时预警
						job.setEnableTimeoutWatcher(detail.isEnableTimeoutWatcher());

						// 运行状态
						job.setRunningStatus(IJobConst.JOB_WAITING);

						// 下次启动时间
						Date nextFireTime = trigger.getFireTimeAfter(timeService.getTime());
						// The next fire time is computed from the time service's now, and is null
						// if the trigger will not fire again.
						job.setNextFireTime((nextFireTime == null) ? null : sdtFormat.get().format(nextFireTime));

						// 处理时间以及操作日期
						job.setOpDate(CoreUtils.getDate());
						job.setOpTime(CoreUtils.getTime());

						// 初始化数据库
						JobBean temp = dao.dSelectOne(job);
						// An existing row is deleted and its key reused, so repeated
						// initialisation replaces the data but keeps the job key stable.
						if (temp != null) {
							dao.dDelOne(job);
							job.setJobKey(temp.getJobKey());
						}

						dao.dInsert(job);
					}
				}
			}
		} catch (Exception e) {
			Throw.throwRuntimeException(e);
		}

	}

	@Override
	public void sBefore(JobForm job) {
		dao.dBefore(job);
	}

	@Override
	public void sAfter(JobForm job) {
		dao.dAfter(job);
	}

	@Override
	public void sInsertLog(JobForm job) {
		dao.dInsertLog(job);
	}

	@Override
	public void sUpdateLog(JobForm job) {
		dao.dUpdateLog(job);
	}

	@Override
	public JobBean sCalDurationTime(JobForm job) {
		return dao.dCalDurationTime(job);
	}

	@Override
	public JobBean sSelectOne(JobForm job) {
		return dao.dSelectOne(job);
	}
}
