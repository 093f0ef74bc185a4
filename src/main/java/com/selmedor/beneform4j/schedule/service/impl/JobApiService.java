/*
 * Query and maintenance operations for viewing scheduled jobs. The tree and history queries
 * delegate to IJobRunDao with a day string taken from the form or from today. Log deletion first
 * checks that the given date matches yyyyMMdd.
 */
package com.selmedor.beneform4j.schedule.service.impl;

import com.selmedor.beneform4j.core.util.CoreUtils;
import com.selmedor.beneform4j.core.util.exception.Throw;
import com.selmedor.beneform4j.core.util.page.IPage;
import com.selmedor.beneform4j.schedule.dao.IJobRunDao;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.domain.JobTree;
import com.selmedor.beneform4j.schedule.service.IJobApiService;
import com.selmedor.beneform4j.schedule.service.ITimeService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("Beneform4jJobApiService")
public class JobApiService implements IJobApiService {
	/**
	 * Per-thread formatters, because SimpleDateFormat is not thread-safe.
	 */
	private static ThreadLocal<SimpleDateFormat> sdtFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	private static ThreadLocal<SimpleDateFormat> sdFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMdd"));

	@Resource(name = "Beneform4jJobRunDao")
	private IJobRunDao dao;

	@Resource(name = "Beneform4jLocalTimeService")
	private ITimeService timeService;

	@Override
	public List<JobTree> sGetJobTree(JobForm param) {
		// The tree query receives both the full current timestamp from the time service and the
		// selected day.
		String date = sdtFormat.get().format(timeService.getTime());
		List<JobTree> list = dao.dGetJobTree(param, date, getParamDate(param));
		// A null or empty result becomes an immutable empty list, so callers never get null.
		if ((list != null) && !list.isEmpty()) {
			return list;
		}
		return Collections.emptyList();
	}

	@Override
	public List<JobBean> sGetJobHistroy(JobForm param, IPage page) {

		return dao.dGetJobHistroy(param, getParamDate(param), page);
	}

	@Override
	public List<JobBean> sGetJobComboList() {
		return dao.dGetJobComboList();
	}

	@Override
	public List<JobBean> sGetJobList(JobForm param, IPage page) {
		return dao.dGetJobList(param, page);
	}

	@Override
	public int sDeleteLogs(String date) {
		try {
			// Parsing only validates the format. A ParseException goes to
			// Throw.throwRuntimeException before any rows are deleted.
			sdFormat.get().parse(date);
		} catch (ParseException e) {
			Throw.throwRuntimeException(e);
		}
		return dao.dDeleteLogs(date);
	}

	private String getParamDate(JobForm param) {
		String date = param.getDateTime();
		String paramDate = null;

		// A value shaped like yyyy-MM-dd HH:mm:ss keeps its first ten characters, the yyyy-MM-dd
		// part. A shorter or null value falls back to today's date from the system calendar, not
		// the time service.
		if ((date != null) && (date.length() >= 10)) {
			paramDate = date.substring(0, 10);
		} else {
			paramDate = CoreUtils.getFormatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
		}
		return paramDate;
	}

}
