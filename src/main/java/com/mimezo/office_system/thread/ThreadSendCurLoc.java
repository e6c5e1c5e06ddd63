/*
 * Uploads the current position on a background thread using username, pass, tude and locationType
 * from the bundle. Unlike the activity-bound threads, it takes any Handler and does no network
 * check. It always sends one UPDAETPOSITION message whose obj is the SetPositionResult, or null
 * when the call throws.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SetPositionResult;

/**
 * 功   能：上传当前位置线程
 */
public class ThreadSendCurLoc extends Thread {

	Handler handler;
	Bundle bundle;

	public ThreadSendCurLoc(Handler handler, Bundle bundle) {
		this.handler = handler;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		Message msg = handler.obtainMessage();
		msg.what = MSG.UPDAETPOSITION;
		// 出错时 obj 为 null
		msg.obj = null;

		try {
			String username = bundle.getString("username");
			String pass = bundle.getString("pass");
			String tude = bundle.getString("tude");
			String locationType = bundle.getString("locationType");
			SetPositionResult spr = ServerAPI.setPosition(username, pass, tude, locationType);
			msg.obj = spr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
	}
}
