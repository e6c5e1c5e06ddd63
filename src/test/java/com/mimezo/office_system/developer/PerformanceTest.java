/*
 * Checks how Performance formats its result. Fixed memory and time amounts are set directly and
 * read back in each display unit, and a real start/end pair around a short sleep is read in
 * milliseconds.
 */
package com.mimezo.office_system.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class PerformanceTest {

	private static String result(long bytes, long millis, int memoryType, int timeType) throws Exception {
		Performance p = new Performance();
		// memoryAfter and timeAfter are private, so they are set by reflection on a fresh
		// instance. The expectations below show these values reported as they stand.
		Field memory = Performance.class.getDeclaredField("memoryAfter");
		Field time = Performance.class.getDeclaredField("timeAfter");
		memory.setAccessible(true);
		time.setAccessible(true);
		memory.setLong(p, bytes);
		time.setLong(p, millis);
		p.setMemoryDisplayType(memoryType);
		p.setTimeDisplayType(timeType);
		return p.execResult();
	}

	@Test
	public void execResultInEachUnit() throws Exception {
		assertEquals(" exec Consump memory: 2048 Bytes\n exec Consump Time:1500 millilsecond",
				result(2048, 1500, Performance.MEMORY_TYPE_BYTE, Performance.TIME_TYPE_MILLILSECOND));
		assertEquals(" exec Consump memory: 2.0 Mb\n exec Consump Time:1.5 second",
				result(2048000, 1500, Performance.MEMORY_TYPE_MB, Performance.TIME_TYPE_SECOND));
		// Worked numbers: 2048 / 1024 = 2.0 Kb (the expected text has two spaces before Kb), 90000
		// ms / 60000 = 1.5 minute and 5400000 ms / 3600000 = 1.5 hour. An unknown type such as 99
		// falls back to Bytes and millilsecond.
		assertEquals(" exec Consump memory: 2.0  Kb\n exec Consump Time:1.5 minute",
				result(2048, 90000, Performance.MEMORY_TYPE_KB, Performance.TIME_TYPE_MINUTE));
		assertEquals(" exec Consump memory: 2048 Bytes\n exec Consump Time:1.5 hour",
				result(2048, 5400000, 99, Performance.TIME_TYPE_HOUR));
		assertEquals(" exec Consump memory: 2048 Bytes\n exec Consump Time:1500 millilsecond",
				result(2048, 1500, 99, 99));
	}

	@Test
	public void startAndEndMeasureTheCodeBetween() throws Exception {
		Performance p = new Performance();
		p.startExec();
		Thread.sleep(30);
		p.endExec();
		String time = p.execResult().split("\n")[1];
		assertTrue(time, time.matches(" exec Consump Time:\\d+ millilsecond"));
		// Every non-digit is stripped to leave the number. The upper bound of 10000 ms only
		// catches a wrong unit, since the sleep was 30 ms.
		long millis = Long.parseLong(time.replaceAll("\\D", ""));
		assertTrue(time, millis >= 30 && millis < 10000);
	}
}
