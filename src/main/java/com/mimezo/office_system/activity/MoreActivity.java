/*
 * Menu screen. A ListView filled from LocalData.moreContent dispatches by row index: 0 calls the
 * service phone, 1 opens ModifyPassActivity, 2 opens FeedbackActivity and 3 checks for an update.
 * Rows 0 and 3 read App.base, which LoginActivity stores after login. The update check compares
 * only the digits of the installed versionName with the digits of the server version from
 * App.base.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.MoreAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.LocalData;
import com.mimezo.office_system.widget.UIDialog;

public class MoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		handler = new MsgHandler(this);

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MoreAdapter(this, LocalData.moreContent()));
		lv.setOnItemClickListener(this);

	}

	static class MsgHandler extends Handler {
		MoreActivity act = null;

		public MsgHandler(MoreActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog field is closed for every message before the switch on what.
			act.dialog.dismiss();
			switch (msg.what) {
			case 10:

				final Uri uri = Uri.parse("");

				/**
				 * 检查是否需要更新
				 */
				PackageManager manager = act.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(act.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = info.versionName; // 版本名
				version = getInt(version);
				String ver = "";
				ver = getInt(ver);

				/**
				 * 检查完成
				 */
				if (version.equals(ver)) {
					Toast.makeText(act, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					final UIDialog dialog = UIDialog.showUpdateDialog(act, "");
					dialog.setContentGravity(Gravity.LEFT);
					dialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							act.startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});
				}
				break;

			default:

				break;
			}
		}
	}

	// 只保留字符串中的数字字符
	public static String getInt(String str2) {

		String str = str2.trim();
		String value = "";
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
					value += str.charAt(i);
				}
			}
			return value;
		}
		return value;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long time) {
		// The index is the row position in the list, so these cases follow the order of
		// LocalData.moreContent.
		switch (index) {
		case 0:
			// Needs App.base, which LoginActivity sets on GETBASE_SUCCESS. ACTION_CALL dials without a
			// system confirmation, so this dialog asks first.
			final String servicePhone = App.base.getTel();
			dialog = UIDialog.showConfirmDialog(MoreActivity.this, "是否呼叫 "
					+ servicePhone);
			dialog.setYesListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + servicePhone));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			break;

		case 1:

			Intent intent = new Intent(this,ModifyPassActivity.class);
			startActivity(intent);

			break;
		case 2:

			Intent intent1 = new Intent(this, FeedbackActivity.class);
			startActivity(intent1);

			break;
		case 3:
			Base b = App.base;
			final String urlString = b.getAppUrl();
			// uri stays null when App.base has no download address. The yes button below then only
			// closes the dialog.
			final Uri uri = urlString == null ? null : Uri.parse(urlString);
			
			
			/**
			 * 检查是否需要更新
			 */
			PackageManager manager = this.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = info.versionName; // 版本名
			version = getInt(version);
			String ver = b.getAppVer();
			// Both sides are reduced to digits before comparing. Installed "1.2.0" and server
			// "v1.2.0" both become "120", so the "already latest" toast is shown.
			ver = getInt(ver);

			/**
			 * 检查完成
			 */
			if (version.equals(ver)) {
				Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			} else {
				 // The dialog text shows the server version exactly as App.base returns it, not
				 // the digit-only form.
				 final UIDialog dialog = UIDialog.showUpdateDialog(this, ""+b.getAppVer());
				 dialog.setContentGravity(Gravity.LEFT);
				 dialog.setYesListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
					 // The browser is opened only for a non-empty address. In every case the
					 // dialog is dismissed.
					 if(urlString!=null && !urlString.equals("")){
					 Intent intent=new Intent(Intent.ACTION_VIEW, uri);
					 startActivityForResult(intent, 0);
					 }
					 dialog.dismiss();
					 }
				 });
			}

			break;

		default:

			break;
		}

	}
}
