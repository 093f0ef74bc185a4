/*
 * Listener that prints each call and stores the bean and any exception it receives, so tests can
 * poll what arrived. The test context holds one instance per kind under its own bean name.
 */
package com.selmedor.beneform4j.schedule.example;

import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.listener.core.IJobEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.quartz.JobExecutionException;

/**
 * 示例事件：打印任务名称与异常，并保留收到的内容
 */
public class ExampleEvent implements IJobEvent {

	private final String kind;

	/**
	 * CopyOnWriteArrayList lets scheduler threads add entries while test threads stream over a
	 * snapshot.
	 */
	public final List<JobBean> beans = new CopyOnWriteArrayList<JobBean>();

	public final List<JobExecutionException> exceptions = new CopyOnWriteArrayList<JobExecutionException>();

	public ExampleEvent(String kind) {
		this.kind = kind;
	}

	@Override
	public void event(JobBean bean, JobExecutionException jobException) {
		System.out.println(kind + " event: " + (bean == null ? null : bean.getJobName()) + ", " + jobException);
		// Added even when null, so this list can contain null entries.
		beans.add(bean);
		if (jobException != null) {
			exceptions.add(jobException);
		}
	}
}
