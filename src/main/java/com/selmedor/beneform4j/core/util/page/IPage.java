package com.selmedor.beneform4j.core.util.page;

/**
 * 分页信息
 */
public interface IPage {

	/**
	 * 每页记录数
	 */
	public int getPageSize();

	/**
	 * 当前页（从1开始）
	 */
	public int getCurrentPage();
}
