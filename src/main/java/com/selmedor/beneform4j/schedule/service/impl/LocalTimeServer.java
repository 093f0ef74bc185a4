/*
 * Implements ITimeService with the JVM's current clock.
 */
package com.selmedor.beneform4j.schedule.service.impl;

import com.selmedor.beneform4j.schedule.service.ITimeService;

import java.util.Calendar;
import java.util.Date;

import org.springframework.stereotype.Service;

@Service("Beneform4jLocalTimeService")
public class LocalTimeServer implements ITimeService {

	@Override
	public Date getTime() {
		// Calendar.getInstance().getTime() yields the current instant in the default zone.
		return Calendar.getInstance().getTime();
	}

}
