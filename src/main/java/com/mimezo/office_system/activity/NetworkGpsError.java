/*
 * Screen shown while there is no network. It offers to call a fixed number after a confirmation
 * dialog, or to open the wireless settings, and it finishes itself after either action. onResume
 * checks connectivity each time and, once online, hands over to the main tabs or to login.
 * App.activity points to this screen from onResume until onDestroy.
 */
package com.mimezo.office_system.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.developer.Info;
import com.mimezo.office_system.util.NetUtil;
import com.mimezo.office_system.widget.UIDialog;

public class NetworkGpsError extends BaseActivity {
	private Button buttonPhone = null;
	private Button buttonSetupNetwork = null;
	/**
	 * phone is the text shown in the confirmation dialog, and phoneNumber is what
	 * onButtonClicked_Phone dials. Both hold the same value here.
	 */
	private String phone = "4000-000-000";
	private String phoneNumber = "4000-000-000";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkgpserror);
		buttonPhone = (Button)findViewById(R.id.btPhone);
		buttonPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UIDialog uiDialog =  UIDialog.showDialog(NetworkGpsError.this, "您确定要拨打:"+phone+"吗?", "温馨提示");
				uiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is closed before the call starts, and the screen finishes
						// right after the call intent is sent.
						uiDialog.dismiss();
						onButtonClicked_Phone();
						NetworkGpsError.this.finish();
					}
				});

			}
		});
		
		buttonSetupNetwork  = (Button)findViewById(R.id.btSetup);
		buttonSetupNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen finishes as soon as the settings screen is launched, so it is not
				// resumed on the way back.
				onButtonClicked_SetupNetwork();
				NetworkGpsError.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		Info.pf("onResume");
	    App.activity = this;
	    // Checked on every resume: with a connection it opens the main tabs if the cache is valid,
	    // otherwise login, and this screen is finished so back does not return to it.
	    if(NetUtil.isNetworkConnected(this)){
	    	if(((App)getApplication()).isCacheVaild()){
	    		startActivity(new Intent(this, YCBTabActivity.class));
	    	}
	    	else {
				startActivity(new Intent(this, LoginActivity.class));
			}
	    	finish();
	    }
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Cleared here so that App.activity does not keep pointing to a destroyed screen.
		App.activity = null;
	}

	private void onButtonClicked_Phone(){
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent= new Intent();
		// Uses the CALL action, which dials at once; the UIDialog shown in onCreate is the only
		// confirmation step.
		intent.setAction("android.intent.action.CALL");
		intent.setData(uri);
		startActivity(intent);
	}
	
	private void onButtonClicked_SetupNetwork(){
		Intent intent = null;
		// Above GINGERBREAD_MR1 (API 10) the settings action is used; 10 and below open the
		// WirelessSettings class of the settings app directly.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ) { 
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS); 
        } else { 
            intent = new Intent(); 
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"); 
            intent.setComponent(component); 
            intent.setAction("android.intent.action.VIEW"); 
        }
		startActivity(intent);
	}
}
