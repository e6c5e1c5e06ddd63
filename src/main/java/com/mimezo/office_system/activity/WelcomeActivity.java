/*
 * Shows the welcome layout and, after a one-second delay posted on a local Handler, opens
 * LoginActivity and finishes. MsgHandler, stored in the inherited handler field, reacts to two
 * message codes. Code 2 sets the server host and API URL from a text payload and starts
 * ThreadCheckUpdate. Code 10 stores a Base in App.base and also opens LoginActivity.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.thread.ThreadCheckUpdate;

/**
 * 欢迎页面
 * */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		handler = new MsgHandler(this);
		// This local Handler shadows the inherited field and is used only for the delayed
		// redirect.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, 1000);
	}

	static class MsgHandler extends Handler {
		WelcomeActivity act;

		public MsgHandler(WelcomeActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Only the first line of the payload becomes HOST, so "abc\ndef" gives "abc". A
				// payload starting with a newline gives an empty host.
				ServerAPI.HOST = ((String) msg.obj).split("\n", -1)[0];
				ServerAPI.SERVER_URL = ServerAPI.HOST + "/Api/ShaAjax.ashx?"
						+ "action=";
				ThreadCheckUpdate threadCheckUpdate = new ThreadCheckUpdate(
						act);
				threadCheckUpdate.start();
				break;
			case 10:
				App.base = (Base) msg.obj;
				Intent intent = new Intent(act, LoginActivity.class);
				act.startActivity(intent);
				act.finish();
				break;
			default:
				break;
			}
		}
	}
}
