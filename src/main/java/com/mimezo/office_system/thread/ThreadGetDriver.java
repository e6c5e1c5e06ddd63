package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Driver;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：加载司机列表线程
 */
public class ThreadGetDriver extends Thread {
	BaseActivity c;
	SystemKeyPassword skp;
	Bundle bundle;

	public ThreadGetDriver(BaseActivity c, Bundle bundle) {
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
			// what is always ORDERLIST, success or not. An exception is logged and leaves obj null, so
			// the handler can tell failure only by a null obj.
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				String GpsInfo = bundle.getString("GpsInfo");
				String GpsFormat = bundle.getString("GpsFormat");
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				List<Driver> driverList = ServerAPI.getDriver(name, pass,
						GpsInfo, GpsFormat, null);
				msg.obj = driverList;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				c.handler.sendMessage(msg);
			}
		}

	}

}
