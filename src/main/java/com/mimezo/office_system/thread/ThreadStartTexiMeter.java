/*
 * Starts the meter for an order on a background thread. It reads the same bundle keys as
 * ThreadSetTaximeterIng but calls ServerAPI.startTexiMeter and reports its string result. Offline,
 * only errHandler is notified. Otherwise handler always receives code 100, with obj null if the
 * call throws.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：开启计价表线程
 */
public class ThreadStartTexiMeter extends Thread {

	BaseActivity c;
	Bundle bundle;

	public ThreadStartTexiMeter(BaseActivity c, Bundle bundle) {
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
			// 100：开始计价的结果，obj 为返回的字符串（101、103 带的是 Meter）
			m.what = 100;
			m.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				String ordernum = bundle.getString("ordernum");
				String time = bundle.getString("time");
				String startgps = bundle.getString("StartGps");
				String locType = bundle.getString("locType");
				String result = ServerAPI.startTexiMeter(name, pass, ordernum, time,
						startgps, locType);
				// The server's string is passed on unchecked, so the handler decides what counts
				// as success.
				m.obj = result;
			} catch (Exception e) {
			} finally {
				c.handler.sendMessage(m);
			}
		}
	}
}
