/*
 * Measures the elapsed wall-clock time and the change in the VM's total heap size across a block
 * of code. Callers run startExec before the block and endExec after it. execResult then formats
 * both differences in the units chosen with the display setters. Memory here is the heap the VM
 * has reserved, not the bytes in use, so the difference can be zero or negative even when the
 * block allocates.
 */
package com.mimezo.office_system.developer;

public class Performance {
	public static final int MEMORY_TYPE_MB = 0;
	public static final int MEMORY_TYPE_KB = 1;
	public static final int MEMORY_TYPE_BYTE = 2;
	
	public static final int TIME_TYPE_MILLILSECOND = 3;
	public static final int TIME_TYPE_SECOND = 4;
	public static final int TIME_TYPE_MINUTE = 5;
	public static final int TIME_TYPE_HOUR = 6;

	private int timeType = TIME_TYPE_MILLILSECOND; // 单位为毫秒
	private int memoryType = MEMORY_TYPE_BYTE; // 字节

	private long memoryBefore = 0;
	private long memoryAfter = 0;
	private long timeBefore = 0;
	private long timeAfter = 0;
	private Runtime runTime = Runtime.getRuntime();

	public void setMemoryDisplayType(int memoryDisplayType) {
		this.memoryType = memoryDisplayType;
	}

	public void setTimeDisplayType(int timeDisplayType) {
		this.timeType = timeDisplayType;
	}

	private void vmMemoryBeforeExec() {
		memoryBefore = runTime.totalMemory();
	}

	private void vmMemoryAfterExec() {
		memoryAfter = runTime.totalMemory();
	}

	private String showExecConsumptionMemory() {
		String messageExecConsumpMemory;
		int divisor = 1;
		String displayProperties = " Bytes";
		String mesageLabel = " exec Consump memory: ";
		switch (memoryType) {
		case MEMORY_TYPE_MB:
			// The MB divisor is 1024000, so 2048000 bytes shows as 2.0 Mb. KB uses 1024.
			divisor = 1024000;
			displayProperties = " Mb";
			break;
		case MEMORY_TYPE_KB:
			divisor = 1024;
			displayProperties = "  Kb";
			break;
		case MEMORY_TYPE_BYTE:
			break;
		}
		// Byte mode, or any unknown type, keeps divisor 1 and prints the raw long difference along
		// with both samples. Other units divide as doubles to keep fractions.
		if (divisor != 1) {
			messageExecConsumpMemory = mesageLabel
					+ ((memoryAfter - memoryBefore) * 1d) / (divisor * 1d)
					+ displayProperties;
		} else {
			Info.pf("memoryBefore" + memoryBefore);
			Info.pf("memoryAfter" + memoryAfter);
			long mb = memoryAfter - memoryBefore;
			messageExecConsumpMemory = mesageLabel + mb + displayProperties;
		}
		return messageExecConsumpMemory;

	}

	private void timeBeforeExec() {
		timeBefore = System.currentTimeMillis();

	}

	private void timeAfterExec() {
		timeAfter = System.currentTimeMillis();

	}

	private String showExecConsumptionTime() {
		String messageExecConsumpTime;
		int divisor = 1;
		String displayProperties = " millilsecond";
		String mesageLabel = " exec Consump Time:";
		// An unknown time type keeps divisor 1 and the millisecond label.
		switch (timeType) {
		case TIME_TYPE_MILLILSECOND:
			break;
		case TIME_TYPE_SECOND:
			divisor = 1000;
			displayProperties = " second";
			break;
		case TIME_TYPE_MINUTE:
			divisor = 60000;
			displayProperties = " minute";
			break;
		case TIME_TYPE_HOUR:
			divisor = 3600000;
			displayProperties = " hour";
		}
		// Divides as doubles, so 1500 ms in second mode shows as 1.5 second.
		if (divisor != 1) {
			messageExecConsumpTime = (mesageLabel + ((timeAfter - timeBefore)
					* 1d / (divisor * 1d)))
					+ displayProperties;
		} else {
			messageExecConsumpTime = mesageLabel + (timeAfter - timeBefore)
					+ displayProperties;
		}
		return messageExecConsumpTime;

	}

	public void startExec() {
		// Requests a collection before taking the starting samples. The time sample is taken after
		// it, so the collection is not counted in the elapsed time.
		runTime.gc();
		timeBeforeExec();
		vmMemoryBeforeExec();
	}

	/**
	 * Samples in the same order as startExec. Nothing checks that startExec ran first; without it,
	 * both differences are measured from zero.
	 */
	public void endExec() {
		timeAfterExec();
		vmMemoryAfterExec();
	}

	/**
	 * Memory line first, then the time line, separated by a newline.
	 */
	public String execResult() {
		return this.showExecConsumptionMemory() + "\n"
				+ this.showExecConsumptionTime();
	}

	/**
	 * Reports the current totalMemory, freeMemory and maxMemory in bytes, independent of any
	 * measurement.
	 */
	public String VMMessage() {
		String s = "VMMessage(bytes) \n totalMemory : " + runTime.totalMemory()
				+ " \n" + " freeMemory : " + runTime.freeMemory() + "\n"
				+ " maxMemory : " + runTime.maxMemory();
		return s;
	}

}
