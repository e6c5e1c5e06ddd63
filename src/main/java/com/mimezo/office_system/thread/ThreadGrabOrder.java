/*
 * Tries to claim an order on a background thread and reports to App.servHandler rather than to an
 * activity. It does no network check. The outcome is GRAB_SUCCESS only when ServerAPI.setGrabOrder
 * returns exactly "1"; any other reply, null or exception sends GRAB_FAIL.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;

/**
 * 功   能：抢单线程，结果发给 App.servHandler
 */
public class ThreadGrabOrder extends Thread {

	App app;
	Bundle bundle;

	public ThreadGrabOrder(App app, Bundle bundle) {
		this.app = app;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		Message msg = app.servHandler.obtainMessage();
		// 默认抢单失败
		msg.what = MSG.GRAB_FAIL;

		try {
			String username = bundle.getString("username");
			String pass = bundle.getString("pass");
			String orderNum = bundle.getString("orderNum");
			String result = ServerAPI.setGrabOrder(username, pass, orderNum);
			if ("1".equals(result)) {
				msg.what = MSG.GRAB_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			app.servHandler.sendMessage(msg);
		}
	}
}
