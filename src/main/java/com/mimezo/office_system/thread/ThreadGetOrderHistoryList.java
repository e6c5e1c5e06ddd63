/*
 * Loads one page of order history on a background thread, using username, pass, page and pageSize
 * from the bundle, and posts the list to the activity's handler. When offline, it sends an empty
 * message to errHandler instead.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：加载历史订单列表线程
 */
public class ThreadGetOrderHistoryList extends Thread {
	BaseActivity c;
	SystemKeyPassword skp;
	Bundle bundle;

	public ThreadGetOrderHistoryList(BaseActivity c, Bundle bundle) {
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
			// what is always ORDERLIST. Exceptions are logged, leaving obj null as the only failure
			// signal.
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				// getInt returns 0 for a missing key, so an absent page or pageSize is sent as
				// "0".
				int page = bundle.getInt("page");
				int pageSize = bundle.getInt("pageSize");
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				List<GetOrderListResult> orderList = ServerAPI.getHistoryOrderList(name,
						pass, page + "", pageSize + "", null);
				msg.obj = orderList;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// In finally, so one message is sent per run on the online path.
				c.handler.sendMessage(msg);
			}
		}

	}

}
