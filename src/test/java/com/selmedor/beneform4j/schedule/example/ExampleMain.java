/*
 * Loads the example configuration and lets the jobs run for a while. It then prints the job tree,
 * the first page of jobs, the first page of run history and the combo list, and finally deletes
 * logs before a date. The context is closed in finally even when a query throws. Page is a fixed
 * IPage that ScheduleTest also uses.
 */
package com.selmedor.beneform4j.schedule.example;

import com.selmedor.beneform4j.core.util.CoreUtils;
import com.selmedor.beneform4j.core.util.page.IPage;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.domain.JobTree;
import com.selmedor.beneform4j.schedule.service.IJobApiService;

import java.util.Date;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：加载Spring配置，运行任务几秒后打印监控查询结果。参数：清理日志的日期（yyyyMMdd，默认明天）
 */
public class ExampleMain {

	/**
	 * Classpath location of the Spring XML; ScheduleTest loads the same file.
	 */
	public static final String CONFIG = "com/selmedor/beneform4j/schedule/example/schedule-example.xml";

	/**
	 * Immutable and unchecked; the arguments are size first, then page, so new Page(10, 1) is ten
	 * rows, first page.
	 */
	public static class Page implements IPage {
		private final int pageSize, currentPage;

		public Page(int pageSize, int currentPage) {
			this.pageSize = pageSize;
			this.currentPage = currentPage;
		}

		@Override
		public int getPageSize() {
			return pageSize;
		}

		@Override
		public int getCurrentPage() {
			return currentPage;
		}
	}

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(CONFIG);
		try {
			// 8000 ms lets the jobs fire several times on their 2-second cron before the queries
			// run.
			Thread.sleep(8000);
			IJobApiService api = context.getBean(IJobApiService.class);
			System.out.println("== job tree");
			for (JobTree node : api.sGetJobTree(new JobForm())) {
				System.out.println(node.getId() + " pid=" + node.getPid() + " text=" + node.getText() + " success=" + node.getSuccess()
						+ " exception=" + node.getException() + " executing=" + node.getExecuting() + " waiting=" + node.getWaiting()
						+ " result=" + node.getResult());
			}
			System.out.println("== job list, page 1");
			for (JobBean job : api.sGetJobList(new JobForm(), new Page(10, 1))) {
				System.out.println(job.getJobGroup() + "." + job.getJobName() + " " + job.getRunningStatus() + " level=" + job.getJobLevel()
						+ " cron=" + job.getCronExpress() + " next=" + job.getNextFireTime() + " real=" + job.getRealDurationTime() + "ms");
			}
			System.out.println("== run history, page 1");
			for (JobBean run : api.sGetJobHistroy(new JobForm(), new Page(10, 1))) {
				System.out.println(run.getJobName() + " " + run.getRunningStatus() + " " + run.getBeginFireTime() + " -> " + run.getEndFireTime());
			}
			System.out.println("== combo list");
			for (JobBean job : api.sGetJobComboList()) {
				System.out.println(job.getJobKey() + " " + job.getJobGroup() + "." + job.getJobName());
			}
			// The date comes from the first argument, which must be yyyyMMdd or sDeleteLogs
			// throws; otherwise it defaults to now plus 86400000 ms, so all of today's logs fall
			// before it.
			String date = args.length > 0 ? args[0] : CoreUtils.getFormatDate(new Date(System.currentTimeMillis() + 86400000L), "yyyyMMdd");
			System.out.println("== logs deleted before " + date + ": " + api.sDeleteLogs(date));
		} finally {
			context.close();
		}
	}
}
