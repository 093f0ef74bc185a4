/*
 * Starts the example Spring configuration once for the whole class and shares the context and API
 * service across all tests. The lettered tests run a to g in name order against the live
 * scheduler. They poll through await until runs show up in history or events arrive. The tests
 * that change triggers pause the scheduler with standby and restart it in finally, so later tests
 * keep firing. The unlettered tests check JobBean, the job detail factory, JobTree result rules
 * and input checks without needing new runs.
 */
package com.selmedor.beneform4j.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.beneform4j.core.util.CoreUtils;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.domain.JobTree;
import com.selmedor.beneform4j.schedule.example.ExampleEvent;
import com.selmedor.beneform4j.schedule.example.ExampleJobs;
import com.selmedor.beneform4j.schedule.example.ExampleMain;
import com.selmedor.beneform4j.schedule.service.IJobApiService;
import com.selmedor.beneform4j.schedule.service.IJobRunService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 通过示例的Spring配置运行三个任务，检查数据库记录、事件与监控查询
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScheduleTest {

	/**
	 * Created in start and closed in stop; every helper reads its beans from here.
	 */
	private static ClassPathXmlApplicationContext context;

	private static IJobApiService api;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext(ExampleMain.CONFIG);
		api = context.getBean(IJobApiService.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/** 轮询直至条件成立，最多20秒 */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is 20000 ms ahead, and the condition is checked every 100 ms, so at most
		// about 200 checks. If the condition already holds, the method returns without sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private static JobForm form(String jobName) {
		JobForm form = new JobForm();
		form.setJobName(jobName);
		return form;
	}

	private static JobBean row(String jobName) {
		// Takes the first row whose job name matches; an empty result throws
		// IndexOutOfBoundsException.
		return api.sGetJobList(form(jobName), null).get(0);
	}

	private static List<JobBean> runs(String jobName, String status) {
		// Keeps only the history rows whose status equals the given one; equals is called on
		// status, so status must not be null.
		return api.sGetJobHistroy(form(jobName), null).stream().filter(r -> status.equals(r.getRunningStatus())).collect(Collectors.toList());
	}

	private static String tomorrow() {
		// Adds 86400000 ms (24 hours) to now and formats it as yyyyMMdd, so all of today's logs
		// are dated before it.
		return CoreUtils.getFormatDate(new Date(System.currentTimeMillis() + 86400000L), "yyyyMMdd");
	}

	private static boolean fired(String event, String jobName) {
		// Fetches the named ExampleEvent bean and checks whether any bean it recorded carries this
		// job name.
		return context.getBean(event, ExampleEvent.class).beans.stream().anyMatch(b -> jobName.equals(b.getJobName()));
	}

	@Test
	public void a_startRegistersEachJobAndSecondInitKeepsItsKey() throws Exception {
		DefaultSchedulerFactoryBean factory = context.getBean(DefaultSchedulerFactoryBean.class);
		Scheduler scheduler = factory.getScheduler();
		// Records each job's key before the second sInit, so the key after re-initialising can be
		// compared with it.
		Map<String, String> keys = new HashMap<String, String>();
		for (JobBean job : api.sGetJobList(new JobForm(), null)) {
			keys.put(job.getJobName(), job.getJobKey());
		}
		// Standby stops new firings, and the await lets running jobs finish, so sInit does not
		// race with executions.
		scheduler.standby();
		try {
			await(() -> scheduler.getCurrentlyExecutingJobs().isEmpty());
			context.getBean(IJobRunService.class).sInit(scheduler, factory.getList());
			List<JobBean> jobs = api.sGetJobList(new JobForm(), null);
			// The example configuration has three jobs: succeedJob, failJob and slowJob.
			assertEquals(3, jobs.size());
			for (JobBean job : jobs) {
				assertEquals(keys.get(job.getJobName()), job.getJobKey());
				assertEquals("WAITING", job.getRunningStatus());
				assertEquals("0/2 * * * * ?", job.getCronExpress());
				// Compares the strings in lexicographic order; this matches time order because
				// yyyy-MM-dd HH:mm:ss is fixed-width, zero-padded and has the largest unit first.
				assertTrue(job.getNextFireTime().compareTo(CoreUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm:ss")) > 0);
			}
			assertEquals("HIGH", row("succeedJob").getJobLevel());
			assertEquals("NORMAL", row("failJob").getJobLevel());
		} finally {
			// Restarts the scheduler even when an assertion fails, so the later tests still see
			// runs.
			scheduler.start();
		}
	}

	@Test
	public void b_succeedingJobLogsSuccessAndWaitsAgain() throws Exception {
		// Waits for a SUCCESS history row, then requires the job row to return to WAITING.
		await(() -> !runs("succeedJob", "SUCCESS").isEmpty());
		JobBean run = runs("succeedJob", "SUCCESS").get(0);
		assertNotNull(run.getBeginFireTime());
		assertNotNull(run.getEndFireTime());
		assertEquals("DEFAULT", run.getJobGroup());
		await(() -> "WAITING".equals(row("succeedJob").getRunningStatus()));
	}

	@Test
	public void c_failingJobLogsExceptionAndFiresEvent() throws Exception {
		// The "example failure" thrown by failJob must reach exceptionEvent, and history must show
		// EXCEPTION runs and no SUCCESS run.
		await(() -> fired("exceptionEvent", "failJob"));
		assertEquals("example failure", context.getBean("exceptionEvent", ExampleEvent.class).exceptions.get(0).getMessage());
		await(() -> !runs("failJob", "EXCEPTION").isEmpty());
		assertTrue(runs("failJob", "SUCCESS").isEmpty());
	}

	@Test
	public void d_slowJobFiresTimeoutEvent() throws Exception {
		// Only slowJob, which sleeps 3500 ms against the 2-second cron, may appear in
		// timeoutEvent.
		await(() -> fired("timeoutEvent", "slowJob"));
		assertTrue(!fired("timeoutEvent", "succeedJob") && !fired("timeoutEvent", "failJob"));
	}

	@Test
	public void e_misfireFiresTriggerMissEvent() throws Exception {
		// The b != null check is needed because ExampleEvent stores a bean even when the event
		// passes null.
		await(() -> context.getBean("misfireEvent", ExampleEvent.class).beans.stream().anyMatch(b -> b != null && b.getJobKey() != null));
	}

	@Test
	public void f_apiAnswersFromTheRuns() throws Exception {
		await(() -> !runs("succeedJob", "SUCCESS").isEmpty() && !runs("failJob", "EXCEPTION").isEmpty());

		List<JobTree> tree = api.sGetJobTree(new JobForm());
		// The tree is one group node followed by one node per job, three in total.
		assertEquals(4, tree.size());
		JobTree group = tree.get(0);
		assertEquals("DEFAULT", group.getId());
		assertNull(group.getPid());
		int success = 0, exception = 0;
		Map<String, JobTree> nodes = new HashMap<String, JobTree>();
		for (JobTree node : tree.subList(1, 4)) {
			assertEquals("DEFAULT", node.getPid());
			assertEquals(row(node.getText()).getJobKey(), node.getId());
			success += node.getSuccess();
			exception += node.getException();
			nodes.put(node.getText(), node);
		}
		// The group's totals must equal the sums over its job nodes.
		assertEquals(group.getSuccess(), success);
		assertEquals(group.getException(), exception);
		assertEquals("ALLSUCCESS", nodes.get("succeedJob").getResult());
		assertEquals("ALLEXCEPTION", nodes.get("failJob").getResult());
		// The group holds both successes and exceptions, so its result is PARTSUCCESS.
		assertEquals("PARTSUCCESS", group.getResult());

		List<JobBean> all = api.sGetJobList(new JobForm(), null);
		// Page(1, 2) means page size 1, page 2. For all = [A, B, C] it returns [B], the second row
		// of the unpaged list.
		List<JobBean> page = api.sGetJobList(new JobForm(), new ExampleMain.Page(1, 2));
		assertEquals(1, page.size());
		assertEquals(all.get(1).getJobKey(), page.get(0).getJobKey());

		// Page size 2, page 1; the await above guarantees at least one SUCCESS and one EXCEPTION
		// row, so two rows exist.
		List<JobBean> history = api.sGetJobHistroy(new JobForm(), new ExampleMain.Page(2, 1));
		assertEquals(2, history.size());
		assertNotNull(history.get(0).getJobName());

		// The combo list must hold the same keys in the same order as the unpaged job list.
		assertEquals(all.stream().map(JobBean::getJobKey).collect(Collectors.toList()),
				api.sGetJobComboList().stream().map(JobBean::getJobKey).collect(Collectors.toList()));

		// Today's date removes nothing because every log row is from today; tomorrow's date
		// removes at least one row.
		assertEquals(0, api.sDeleteLogs(CoreUtils.getDate()));
		assertTrue(api.sDeleteLogs(tomorrow()) > 0);
	}

	@Test
	public void g_oneShotTriggerIsRegisteredAndItsRunLogged() throws Exception {
		Scheduler scheduler = context.getBean(DefaultSchedulerFactoryBean.class).getScheduler();
		Trigger cron = context.getBean("succeedTrigger", Trigger.class);
		scheduler.standby();
		try {
			await(() -> scheduler.getCurrentlyExecutingJobs().isEmpty());
			// A one-shot trigger that reuses the cron trigger's key replaces the cron schedule for
			// succeedJob.
			Trigger once = TriggerBuilder.newTrigger().withIdentity(cron.getKey()).forJob(cron.getJobKey()).startNow().build();
			context.getBean(IJobRunService.class).sInit(scheduler, Collections.singletonList(once));
			// A one-shot trigger has no next fire time, so sInit stores none.
			assertNull(row("succeedJob").getNextFireTime());
			// Clears the earlier logs so that the await below can only be satisfied by the new
			// one-shot run.
			api.sDeleteLogs(tomorrow());
			scheduler.rescheduleJob(cron.getKey(), once);
		} finally {
			scheduler.start();
		}
		await(() -> !runs("succeedJob", "SUCCESS").isEmpty());
		assertNotNull(row("succeedJob").getBeginFireTime());
	}

	@Test
	public void jobBeanFireTimesReadFromManyThreads() throws Exception {
		List<Callable<Boolean>> readers = new ArrayList<Callable<Boolean>>();
		for (int t = 0; t < 4; t++) {
			// Each of the four readers gets its own distinct time string and its own bean.
			String time = "2026-12-1" + t + " 10:20:3" + t;
			JobBean bean = new JobBean();
			bean.setBeginFireTime(time);
			readers.add(() -> {
				for (int i = 0; i < 2000; i++) {
					// Each reader asserts 2000 times in parallel that its bean returns the value
					// set on it.
					assertEquals(time, bean.getBeginFireTime());
				}
				return true;
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(4);
		// invokeAll waits for every reader; get rethrows a failed assertion wrapped in an
		// ExecutionException.
		for (Future<Boolean> reader : pool.invokeAll(readers)) {
			assertTrue(reader.get());
		}
		pool.shutdown();
	}

	@Test
	public void jobDetailKeepsDurabilityAndRecovery() {
		DefaultJobDetailFactoryBean factory = new DefaultJobDetailFactoryBean();
		factory.setJobClass(ExampleJobs.Succeed.class);
		factory.setBeanName("durableJob");
		factory.setDurability(true);
		factory.setRequestsRecovery(true);
		// afterPropertiesSet builds the JobDetail, and the durability and recovery flags must
		// survive into it.
		factory.afterPropertiesSet();
		assertTrue(factory.getObject().isDurable() && factory.getObject().requestsRecovery());
	}

	@Test
	public void jobTreeResultRules() {
		JobTree node = new JobTree();
		// With nothing set the result is null; unReachTime "y" and "n" give the two UNSTART
		// results.
		assertNull(node.getResult());
		node.setUnReachTime("y");
		assertEquals("UNSTART_UNREACH", node.getResult());
		node.setUnReachTime("n");
		assertEquals("UNSTART_REACHED", node.getResult());
		node.setSuccess(2);
		node.setExecuting(1);
		// Two successes with one executing still count as ALLSUCCESS.
		assertEquals("ALLSUCCESS", node.getResult());
		node.setException(1);
		// Adding one exception to the two successes gives PARTSUCCESS, and with success set back
		// to 0 the result is ALLEXCEPTION.
		assertEquals("PARTSUCCESS", node.getResult());
		node.setSuccess(0);
		assertEquals("ALLEXCEPTION", node.getResult());
	}

	@Test(expected = RuntimeException.class)
	public void deleteLogsRefusesDateNotYyyyMMdd() {
		// "yesterday" is not yyyyMMdd, so sDeleteLogs must throw.
		api.sDeleteLogs("yesterday");
	}

	@Test(expected = IllegalArgumentException.class)
	public void jobLevelRefusesUnknownLevel() {
		// HIGH and NORMAL are accepted in test a; an unknown level such as URGENT must be
		// rejected.
		new DefaultJobDetailFactoryBean().setJobLevel("URGENT");
	}
}
