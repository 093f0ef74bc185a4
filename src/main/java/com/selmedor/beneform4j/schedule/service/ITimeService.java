/*
 * Source of the current time used for run timestamps.
 */
package com.selmedor.beneform4j.schedule.service;

import java.util.Date;

public interface ITimeService {

	public Date getTime();

}
