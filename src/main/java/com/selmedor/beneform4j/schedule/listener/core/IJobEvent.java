package com.selmedor.beneform4j.schedule.listener.core;

import com.selmedor.beneform4j.schedule.domain.JobBean;

import org.quartz.JobExecutionException;

/**
 * Callback for run results. jobException is null for timeout and misfire events, and bean may be
 * null on a misfire.
 */
public interface IJobEvent {

	/****
	 * <p>
	 * 自定义监听事件实现<br/>
	 * 根据任务执行结果进行自定义事件操作
	 * </p>
	 * 
	 * @param bean
	 *            任务实体
	 * 
	 * @param jobException
	 *            任务执行异常
	 * 
	 */
	public void event(JobBean bean, JobExecutionException jobException);

}
