/*
 * Maps each of four worker states between an int code from 0 to 3 and a fixed display label.
 * getStateByString turns a label back into its code.
 */
package com.mimezo.office_system.data;

public class State {
	public final static int STATE_LEISURE=0;
	public final static int STATE_WHILETASK=1;
	public final static int STATE_OFFDUTY=2;
	public final static int STATE_GOHOME=3;
	public final static String STR_STATE_LEISURE="空闲";
	public final static String STR_STATE_WHILETASK="任务中";
	public final static String STR_STATE_OFFDUTY="下班";
	public final static String STR_STATE_GOHOME="回程";
	/**
	 * Compares with equals on the constant side, so a null or unknown label falls through every
	 * branch and returns -1. For example, the STR_STATE_OFFDUTY label gives 2.
	 */
	public static int getStateByString(String statuesStr){
		int result=-1;
		if(STR_STATE_LEISURE.equals(statuesStr))
			result=STATE_LEISURE;
		else if(STR_STATE_WHILETASK.equals(statuesStr))
			result=STATE_WHILETASK;
		else if(STR_STATE_OFFDUTY.equals(statuesStr))
			result=STATE_OFFDUTY;
		else if(STR_STATE_GOHOME.equals(statuesStr))
			result=STATE_GOHOME;
		return result;
	}
}
