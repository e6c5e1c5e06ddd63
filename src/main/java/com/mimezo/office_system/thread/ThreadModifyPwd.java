/*
 * Changes the password on a background thread using the bundle's name, oldPwd and newPwd, and
 * reports to the BaseActivity. Offline it only notifies errHandler. Otherwise handler gets
 * MODIFYPASS_SUCCESS when the server returns exactly "1", or MDOFYPASS_FAIL for any other reply,
 * null or exception.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：修改密码线程
 */
public class ThreadModifyPwd extends Thread {

	BaseActivity c;
	Bundle bundle;

	public ThreadModifyPwd(BaseActivity c, Bundle bundle) {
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
			// MDOFYPASS_FAIL 修改失败，MODIFYPASS_SUCCESS 修改成功
			msg.what = MSG.MDOFYPASS_FAIL;

			try {
				String name = bundle.getString("name");
				String oldPwd = bundle.getString("oldPwd");
				String newPwd = bundle.getString("newPwd");
				String result = ServerAPI.modifyPassword(name, newPwd, oldPwd);
				if ("1".equals(result)) {
					msg.what = MSG.MODIFYPASS_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent from finally, so exactly one result message follows each connected attempt.
				c.handler.sendMessage(msg);
			}
		}
	}
}
