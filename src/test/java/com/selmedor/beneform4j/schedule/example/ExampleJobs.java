/*
 * Three Quartz jobs: one returns at once, one always throws "example failure", and one sleeps 3.5
 * seconds.
 */
package com.selmedor.beneform4j.schedule.example;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 示例任务：成功、抛出异常、运行超过期望时长
 */
public class ExampleJobs {

	public static class Succeed implements Job {
		@Override
		public void execute(JobExecutionContext context) {
		}
	}

	public static class Fail implements Job {
		@Override
		public void execute(JobExecutionContext context) throws JobExecutionException {
			throw new JobExecutionException("example failure");
		}
	}

	public static class Slow implements Job {
		@Override
		public void execute(JobExecutionContext context) throws JobExecutionException {
			try {
				// The 3500 ms sleep outlasts the 2-second cron period the tests check, so each run
				// exceeds its interval.
				Thread.sleep(3500);
			} catch (InterruptedException e) {
				// An interrupt is rethrown as JobExecutionException, so the run is reported as
				// failed.
				throw new JobExecutionException(e);
			}
		}
	}
}
