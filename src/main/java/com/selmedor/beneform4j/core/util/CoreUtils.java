/*
 * Formats dates as strings; today's date and the current time are shortcuts over one general
 * formatter.
 */
package com.selmedor.beneform4j.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreUtils {

	/**
	 * 获取当前日期（格式为yyyyMMdd）
	 */
	public static String getDate() {
		return getFormatDate(new Date(), "yyyyMMdd");
	}

	/**
	 * 获取当前时间（格式为HH:mm:ss）
	 */
	public static String getTime() {
		return getFormatDate(new Date(), "HH:mm:ss");
	}

	/**
	 * 按格式转换日期
	 */
	public static String getFormatDate(Date date, String pattern) {
		// Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}
}
