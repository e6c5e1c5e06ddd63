/*
 * Fetches map data for one order on a background thread, using username, pass and ordernum from
 * the bundle, and posts the server's reply to the activity's handler. When offline, it sends an
 * empty message to errHandler instead.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：查看订单地图
 */
public class ThreadGetMap extends Thread {
	BaseActivity c;
	SystemKeyPassword skp;
	Bundle bundle;

	public ThreadGetMap(BaseActivity c, Bundle bundle) {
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
			// what is ORDERLIST either way. A logged exception leaves obj null, otherwise obj is the
			// server's string.
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				// The key is the lowercase "ordernum". A missing key gives null.
				String orderNum = bundle.getString("ordernum");
				String result = ServerAPI.getMap(name, pass,
						orderNum);
				msg.obj = result;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// In finally, so the handler receives one message even when getMap throws.
				c.handler.sendMessage(msg);
			}
		}

	}

}
