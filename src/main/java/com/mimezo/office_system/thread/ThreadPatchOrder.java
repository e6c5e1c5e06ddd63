/*
 * Submits a supplementary order on a background thread. It sends the customer phone, call time,
 * source and order time from the bundle, along with the username and pass. Offline it only
 * notifies errHandler. Otherwise the BaseActivity's handler receives PATCH_SUCCESS when
 * ServerAPI.setOrderPatch returns exactly "1", and PATCH_FAIL otherwise.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：补单线程
 */
public class ThreadPatchOrder extends Thread {

	BaseActivity c;
	Bundle bundle;

	public ThreadPatchOrder(BaseActivity c, Bundle bundle) {
		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		if (!NetUtil.isNetworkConnected(c)) {
			Message m = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(m);
		} else {
			Message msg = c.handler.obtainMessage();
			// PATCH_FAIL 补单失败，PATCH_SUCCESS 补单成功
			msg.what = MSG.PATCH_FAIL;

			try {
				String username = bundle.getString("username");
				String pass = bundle.getString("pass");
				String clientTel = bundle.getString("clientTel");
				String callTime = bundle.getString("callTime");
				String source = bundle.getString("source");
				String orderTime = bundle.getString("orderTime");
				String result = ServerAPI.setOrderPatch(username, pass, clientTel,
						callTime, source, orderTime);
				if ("1".equals(result)) {
					msg.what = MSG.PATCH_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Exceptions are logged and still end here, so the activity sees the PATCH_FAIL
				// default.
				c.handler.sendMessage(msg);
			}
		}
	}
}
