/*
 * Reads the device call log through MobileUtil.getCalllogs on creation and prints the returned map
 * to standard output and to the log under the DebugActivity tag. A handler built first writes any
 * message's object text into tv and then replaces the message field. onceAgain forwards to
 * debugServer, which starts a thread.
 */
package com.mimezo.office_system.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mimezo.office_system.util.MobileUtil;

import java.util.HashMap;

public class DebugActivity extends BaseActivity {

	private final String TAG="DebugActivity";
	/**
	 * Hides BaseActivity's handler field, so code that reads the inherited field sees a different
	 * variable.
	 */
	Handler handler;
	Message message = new Message();
	TextView tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler();
		
		//获取通话记录
		HashMap<String, String> map=MobileUtil.getCalllogs(DebugActivity.this);
		System.out.println("map"+map);
		Log.i(TAG, "通话记录"+map.toString());	
	}
	
	@SuppressLint("HandlerLeak")
	public void handler(){
		handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				tv.setText(msg.obj.toString());
				message = new Message();
			};
		};
	}
	
	public void onceAgain(View v){
		debugServer();
	}
	
	
	/**
	 * @Description:debug
	 */
	public void debugServer(){
		new Thread(){
			public void run() {
				super.run();
			}
		}.start();
	}
}
