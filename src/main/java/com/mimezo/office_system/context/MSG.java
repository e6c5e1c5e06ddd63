/*
 * Integer codes passed as Message.what between worker threads and handlers, each naming one
 * outcome such as login, order list, grab, feedback or base-data loading. Values must stay
 * distinct because handlers switch on them. App.ServHandler reacts only to UPDAETPOSITION,
 * GRAB_SUCCESS and GRAB_FAIL. QUIT, NETWORK_ERROR and GRAB_ORDER sit well outside the 1 to 26
 * range.
 */
package com.mimezo.office_system.context;

public class MSG {
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAIL = 2;
	/**
	 * When sent to App.ServHandler, obj carries a SetPositionResult that is handed to Grabing.
	 */
	public static final int UPDAETPOSITION = 3;
	public static final int UPDATESTATE = 4;
	public static final int VERSON_NEW = 5;
	public static final int VERSON_NOUPDATE = 6;
	public static final int ORDERLIST = 7;
	public static final int MODIFYPASS_SUCCESS = 8;
	public static final int MDOFYPASS_FAIL = 9;
	public static final int CANCELORDER_SUCCES = 10;
	public static final int CANCELORDER_FAIL = 11;
	public static final int LISTNOCIE = 12;
	public static final int PATCH_SUCCESS = 13;//查看补单信息
	public static final int PATCH_FAIL = 14;//查看补单信息
	public static final int SUBMIT_SUCCESS = 15;//提交补单信息成功
	public static final int SUBMIT_FAIL = 16;//提交补单信息失败
	/**
	 * App.ServHandler closes the order dialog on this code and sets the cached state to
	 * STATE_WHILETASK.
	 */
	public static final int GRAB_SUCCESS = 17;//抢单成功
	public static final int GRAB_FAIL = 18;//抢单失败
	public static final int ADDFEEDBACK_FAIL = 19;
	public static final int ADDFEEDBACK_SUCCESS = 20;
	public static final int ORDERLIST_FAIL = 21;
	public static final int ORDERLIST_SUCCESS = 22;
	public static final int GETURL_FAIL = 23;
	public static final int GETURL_SUCCESS = 24;
	public static final int GETBASE_FAIL = 25;
	public static final int GETBASE_SUCCESS = 26;
	public static final int QUIT = 999;
	public static final int NETWORK_ERROR = -999; 
	public static final int GRAB_ORDER = 1000;
}
