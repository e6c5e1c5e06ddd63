/*
 * Logs in on a background thread with the bundle's user, pass and gps and tells the BaseActivity
 * the result. Offline it posts an empty message to errHandler. Otherwise handler always receives
 * one message: LOGIN_SUCCESS carrying the Authentication only on an exact msg match, and
 * LOGIN_FAIL with no obj in every other case, including exceptions.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Authentication;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：司机登录线程
 */
public class ThreadLogin extends Thread {

	BaseActivity c;
	Bundle bundle;

	public ThreadLogin(BaseActivity c, Bundle bundle) {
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
			// 默认登录失败
			msg.what = MSG.LOGIN_FAIL;

			try {
				String user = bundle.getString("user");
				String pass = bundle.getString("pass");
				String gps = bundle.getString("gps");
				Authentication au = ServerAPI.driverLogin(user, pass, gps);
				// driverLogin 成功时设置的提示
				if ("通过验证！".equals(au.getMsg())) {
					msg.what = MSG.LOGIN_SUCCESS;
					msg.obj = au;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.handler.sendMessage(msg);
			}
		}
	}
}
