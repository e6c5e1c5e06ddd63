/*
 * Home screen listing news fetched by ThreadGetNewsList, with pull-to-refresh, tap-to-open detail
 * and a version check against App.base. Results come back through MsgHandler, which fills both the
 * adapter and the data list that onItemClick reads. A "LoginActivity" broadcast starts a fresh
 * login through ThreadLogin, and the receiver is unregistered once MsgHandler sees LOGIN_SUCCESS.
 * The static REFRESH flag, set only on the refresh path, makes only user refreshes show a success
 * toast.
 */
package com.mimezo.office_system.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.NewsAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.News;
import com.mimezo.office_system.thread.ThreadGetNewsList;
import com.mimezo.office_system.thread.ThreadLogin;
import com.mimezo.office_system.widget.RTPullListView;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set by the pull-to-refresh path and cleared by MsgHandler; it decides whether a successful
	 * load shows 刷新成功 (refresh succeeded).
	 */
	static boolean REFRESH = false;

	private RTPullListView lv;
	private TextView tvName;
	private NewsAdapter adapter;

	LinearLayout emptyll;
	TextView textView;
	private List<News> data;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LoginActivity")) {
				// The login is skipped until both push IDs are known.
				if (App.getBaiduPushChannelID() == null || App.getBaiduPushUserID() == null) {
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putString("user", App.getUsername(HomeActivity.this));
				bundle.putString("pass", App.getPassword(HomeActivity.this));
				bundle.putString("gps", App.GPS);
				ThreadLogin thread = new ThreadLogin(HomeActivity.this, bundle);
				thread.start();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		handler = new MsgHandler(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(App.authentication.getRealName());
		emptyll = (LinearLayout) findViewById(R.id.emptyll);
		emptyll.setVisibility(View.GONE);
		lv = (RTPullListView) findViewById(R.id.lv);
		adapter = new NewsAdapter(this, null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// First load; MsgHandler closes this dialog on whatever message comes back.
		dialog = UIDialog.getTipDialog(this, "正在获取信息列表...", "提示");
		dialog.show();
		getFromServer();

		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("LoginActivity");
		// 注册广播
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);

		// 添加刷新监听
		lv.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			// Runs on a worker thread. It waits one second, hands the current list to
			// clearOnUiThread, marks the load as a refresh and fetches again; the result returns
			// through MsgHandler.
			public void onRefresh() {
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);

							if (data != null) {
								clearOnUiThread(data, adapter);
							}
							HomeActivity.REFRESH = true;
							getFromServer();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		// 版本更新
		Base base = App.base;
		final String appUrl = base.getAppUrl();
		final Uri uri = appUrl == null ? null : Uri.parse(appUrl);
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;

		// Both versions are cut down to their digits before the comparison, so "1.2.3" and
		// "v1.2.3" match; any difference, higher or lower, shows the update dialog.
		String localVer = getInt(version);
		String netVer = base.getAppVer();
		netVer = getInt(netVer);
		if (!localVer.equals(netVer)) { // 版本不一致
			final UIDialog dialog = UIDialog.showUpdateDialog(this, "" + base.getAppVer());
			dialog.setContentGravity(Gravity.LEFT);
			dialog.setYesListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes opens appUrl in a viewer only when it is non-empty; the dialog closes
					// either way.
					if (appUrl != null && !appUrl.equals("")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						HomeActivity.this.startActivityForResult(intent, 0);
					}
					dialog.dismiss();
				}
			});
		}
	}

	private void getFromServer() {
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(HomeActivity.this));
		bundle.putString("pass", App.getPassword(HomeActivity.this));
		ThreadGetNewsList threadGetNewsList = new ThreadGetNewsList(HomeActivity.this, bundle);
		threadGetNewsList.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of data indexes: position 1 opens data.get(0).
		News news = data.get(position - 1);

		Intent intent = new Intent(this, NoticeDetailActivity.class);
		intent.putExtra("news", news);
		intent.putExtra("tag", 1);
		startActivity(intent);

	}

	/**
	 * Keeps the ASCII digits 48 to 57 ('0' to '9') in order and drops everything else: " 2.10b "
	 * becomes "210".
	 */
	public static String getInt(String str) {
		String str2 = "";
		str = str.trim();
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
					str2 += str.charAt(i);
				}
			}
		}
		return str2;
	}

	static class MsgHandler extends Handler {
		HomeActivity act;

		public MsgHandler(HomeActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (act.dialog.isDialogShowing()) {
				act.dialog.dismiss();
			}
			switch (msg.what) {

			// A failure stops the refresh spinner and hides the empty view, leaving the list that
			// was already shown.
			case MSG.ORDERLIST_FAIL:
				act.lv.onRefreshComplete();
				REFRESH = false;
				act.emptyll.setVisibility(View.GONE);
				break;
			case MSG.ORDERLIST_SUCCESS:
				List<News> newsList = (List<News>) msg.obj;
				// A null list counts as empty and shows emptyll.
				if (newsList == null) {
					act.lv.onRefreshComplete();
					REFRESH = false;
					act.emptyll.setVisibility(View.VISIBLE);
				} else {
					act.emptyll.setVisibility(View.GONE);
					act.data = newsList;
					act.adapter.setData(newsList);
					act.adapter.notifyDataSetChanged();

					act.lv.onRefreshComplete();

					if (REFRESH) {
						REFRESH = false;
						Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// The receiver is registered in onCreate and removed only here.
			case MSG.LOGIN_SUCCESS:
				act.unregisterReceiver(act.mBroadcastReceiver);
				break;
			}
		}
	}
}
