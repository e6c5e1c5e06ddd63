/*
 * Loads one page of the current order list on a background thread for a BaseActivity. Offline it
 * posts an empty message to errHandler. Otherwise the bundle's page and pageSize are turned into
 * strings, so page 2 with pageSize 20 is sent as "2" and "20".
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：分页加载当前订单列表线程
 */
public class ThreadListOrder extends Thread {
	BaseActivity c;
	Bundle bundle;

	public ThreadListOrder(BaseActivity c, Bundle bundle) {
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
			// 总是 ORDERLIST，出错时 obj 为 null
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				// getInt returns 0 for a missing key, so an unset page or pageSize is sent as "0".
				int page = bundle.getInt("page");
				int pageSize = bundle.getInt("pageSize");
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				List<GetOrderListResult> orderList = ServerAPI.getOrderList(name,
						pass, page + "", pageSize + "", null);
				msg.obj = orderList;

			} catch (Exception e) {

			} finally {

				c.handler.sendMessage(msg);
			}
		}

	}

}
