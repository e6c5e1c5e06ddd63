/*
 * Reports an in-progress meter update on a background thread, sending the bundle's username, pass,
 * ordernum, time, StartGps and locType to ServerAPI.setTexiMeter. Offline, only errHandler is
 * notified. Otherwise the BaseActivity's handler always gets message code 101 with the returned
 * Meter, or a null obj when the call throws.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.data.Meter;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：计价表进行中线程
 */
public class ThreadSetTaximeterIng extends Thread {

	BaseActivity c;
	Bundle bundle;

	public ThreadSetTaximeterIng(BaseActivity c, Bundle bundle) {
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
			Message m = c.handler.obtainMessage();
			m.what = 101;
			// 出错时 obj 为 null
			m.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				String ordernum = bundle.getString("ordernum");
				String time = bundle.getString("time");
				// The key is "StartGps" with capitals, unlike the lower-case keys around it; a
				// caller using another spelling sends null.
				String startgps = bundle.getString("StartGps");
				String locType = bundle.getString("locType");
				Meter meter = ServerAPI.setTexiMeter(name, pass, ordernum, time,
						startgps, locType);
				m.obj = meter;
			} catch (Exception e) {
			} finally {
				c.handler.sendMessage(m);
			}
		}
	}
}
