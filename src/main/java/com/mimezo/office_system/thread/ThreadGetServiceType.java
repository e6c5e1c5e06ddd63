/*
 * Fetches the list of service types on a background thread for a BaseActivity. It reads the
 * credentials from the bundle's "name" and "pass" keys, not "username" as the list threads do.
 * Offline it only notifies errHandler.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：获取服务类型线程
 */
public class ThreadGetServiceType extends Thread {
	BaseActivity c;
	Bundle bundle;

	public ThreadGetServiceType(BaseActivity c, Bundle bundle) {
		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		if (!NetUtil.isNetworkConnected(c)) {

			Message msg = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(msg);
		} else {
			Message msg = c.handler.obtainMessage();
			// 总是 ORDERLIST，obj 为类型列表
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				String name = bundle.getString("name");
				String pass = bundle.getString("pass");
				List<String> types = ServerAPI.getServiceType(name, pass);
				// what stays ORDERLIST either way, so the handler can tell a failure only by a
				// null obj.
				msg.obj = types;

			} catch (Exception e) {

			} finally {

				c.handler.sendMessage(msg);
			}
		}

	}

}
