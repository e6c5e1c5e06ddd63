/*
 * Base for the app's screens: onCreate opens the private "count" preferences, removes the title
 * bar and locks portrait orientation. Subclasses must call super.onCreate before setContentView,
 * because a window feature can only be requested before content is set. Subclasses assign handler
 * and dialog, and errHandler is built for every instance.
 */
package com.mimezo.office_system.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.BaseAdapter;

import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

public class BaseActivity extends Activity {
	
	public SharedPreferences sharePreference;
	public static int count=0;
	public static String isShow="";
	public static String isMoney="";
	
	public Handler handler=null;
	/**
	 * ErrHandler ignores msg.what and msg.obj. Any message sent here closes a showing dialog and
	 * opens NetworkGpsError.
	 */
	public Handler errHandler=new ErrHandler(this);
	
	/**
	 * Package-private so that subclass handlers can dismiss the same progress dialog.
	 */
	UIDialog dialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreference=getSharedPreferences("count", Context.MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){ 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * For a pull refresh's worker thread: the shown list is cleared on the UI thread, with its
	 * adapter told, so the list never shows rows that are gone.
	 */
	protected void clearOnUiThread(final List<?> data, final BaseAdapter adapter) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				data.clear();
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	static class ErrHandler extends Handler{
		BaseActivity ba=null;
		
		public ErrHandler (BaseActivity activity){
			this.ba=activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(ba.dialog!=null&&ba.dialog.isDialogShowing()){
				ba.dialog.dismiss();
			}
			ba.startActivity(new Intent(ba,NetworkGpsError.class));
		}
	}
	
	
	
	
}
