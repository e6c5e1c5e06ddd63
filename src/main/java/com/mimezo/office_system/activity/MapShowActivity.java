/*
 * Shows a route map for an order in a WebView. onCreate reads the "ordernum" extra, starts
 * ThreadGetMap with the stored user name, password and order number, and shows a loading dialog.
 * Any message that reaches MsgHandler closes the dialog and loads msg.obj as a URL, whatever its
 * what value.
 */
package com.mimezo.office_system.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.thread.ThreadGetMap;
import com.mimezo.office_system.widget.UIDialog;

public class MapShowActivity extends BaseActivity {
	public WebView webView;
	public String orderNum;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree);
		((TextView)findViewById(R.id.tvTitle)).setText("路线图");
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		// The loaded page is given JavaScript and pinch zoom with the built-in zoom controls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		handler = new MsgHandler(this);
		
		orderNum = getIntent().getStringExtra("ordernum");
		
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putString("ordernum", orderNum);
		ThreadGetMap thread = new ThreadGetMap(this,bundle);
		thread.start();
		dialog = UIDialog.getTipDialog(MapShowActivity.this,"正在加载，请稍后...", "提示");
		dialog.show();
	}
	
	static class MsgHandler extends Handler{
		MapShowActivity act = null;
		public MsgHandler(MapShowActivity act) {
			super();
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to String and used both here and as the address for loadUrl.
			act.orderNum = (String) msg.obj;
			act.dialog.dismiss();
			act.webView.loadUrl((String) msg.obj);
		}
	}
}
