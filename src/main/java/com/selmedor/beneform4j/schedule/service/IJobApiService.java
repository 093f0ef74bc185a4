package com.selmedor.beneform4j.schedule.service;

import com.selmedor.beneform4j.core.util.page.IPage;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.domain.JobTree;

import java.util.List;

/**
 * Read operations for job trees, lists and run history, plus log cleanup. JobApiService rejects a
 * sDeleteLogs date that does not parse as yyyyMMdd.
 */
public interface IJobApiService {

	/***
	 * 获取任务树
	 * 
	 * @param param
	 *            查询条件
	 * @return
	 */
	public List<JobTree> sGetJobTree(JobForm param);

	/***
	 * 获取任务列表
	 * 
	 * @param param
	 *            查询条件
	 * @param page
	 *            分页信息
	 * @return
	 */
	public List<JobBean> sGetJobList(JobForm param, IPage page);

	/***
	 * 获取任务运行明细
	 * 
	 * @param param
	 *            查询条件
	 * @param page
	 *            分页信息
	 * @return
	 */
	public List<JobBean> sGetJobHistroy(JobForm param, IPage page);

	/***
	 * 获取任务下拉框
	 * 
	 * @return
	 */
	public List<JobBean> sGetJobComboList();

	/***
	 * 清理日志（注意：此操作会删除日志表数据，请谨慎操作）
	 * 
	 * @param date
	 *            日期（格式为yyyyMMdd）
	 * @return
	 */
	public int sDeleteLogs(String date);

}
