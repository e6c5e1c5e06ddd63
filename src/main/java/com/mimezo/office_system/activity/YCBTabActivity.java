/*
 * Hosts the four main screens as tabs (home, order list, bill, more) and switches between them
 * from a bottom RadioGroup. onCreate forces portrait, removes the title and keeps the screen on.
 * It then builds one Intent per screen, adds the tabs in that order and checks the first radio
 * button so the listener selects home. An app identity of "1" hides the bill button and "2" hides
 * the order button. Back asks for confirmation before finishing, and onRestart returns to home
 * when App.isFirst is set.
 */
package com.mimezo.office_system.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.widget.UIDialog;

@SuppressWarnings("deprecation")
public class YCBTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/** 主页 **/
	private static final String TAB_TAG_HOME = "tab_tag_home";
	/** 订单 **/
	private static final String TAB_TAG_ORDER = "tab_tag_order";
	/** 账单 **/
	private static final String TAB_TAG_BILL = "tab_tag_bill";
	/** 更多 **/
	private static final String TAB_TAG_MORE = "tab_tag_more";

	/** 切屏 **/
	public TabHost mTabHost;
	/** 主页 **/
	private Intent mHomeIntent;
	/** 订单列表 **/
	private Intent mOrderIntent;

	/** 账单与结算 **/
	private Intent mBillIntent;

	/** 个人中心、更多 **/
	private Intent mMoreIntent;
	protected int count_backKey;
	public RadioGroup mainTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.main);
		// 设置当前activity屏幕保持常亮

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mainTab = (RadioGroup) this.findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		prepareIntent();
		setupIntent();
		// Checked after the tabs are added, so the change listener switches to a tag that already
		// exists.
		mainTab.check(R.id.radio_button0);
		if (App.authentication.getAppIdentity().equals("1")) {
			findViewById(R.id.radio_button2).setVisibility(View.GONE);
		}
		if (App.authentication.getAppIdentity().equals("2")) {
			findViewById(R.id.radio_button1).setVisibility(View.GONE);
		}
	}

	private void prepareIntent() {
		mHomeIntent = new Intent(this, HomeActivity.class);
		mOrderIntent = new Intent(this, OrderListActivity.class);
		mBillIntent = new Intent(this, BillActivity.class);
		mMoreIntent = new Intent(this, MoreActivity.class);
	}

	/**
	 * 初始化底部按钮及事件
	 */
	private final void setupIntent() {
		this.mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, R.string.home,
				R.drawable.selector_home_sytle, mHomeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ORDER, R.string.order,
				R.drawable.selector_order_style, mOrderIntent));

		mTabHost.addTab(buildTabSpec(TAB_TAG_BILL, R.string.bill,
				R.drawable.selector_bill_style, mBillIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_MORE, R.string.more,
				R.drawable.selector_more_style, mMoreIntent));
	}
	/**
	 * The index follows addTab order: 0 home, 1 order, 2 bill, 3 more. Calling this does not
	 * change which radio button is checked.
	 */
	public void setPage(int i) {
        mTabHost.setCurrentTab(i);
    }
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The tag is what onCheckedChanged selects by, and the Intent is launched as the tab's
		// content.
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(this.getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.radio_button1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ORDER);
			break;

		case R.id.radio_button2:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_BILL);
			break;
		case R.id.radio_button3:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_MORE);
			break;
		}
	}

	/**
	 * 监听返回键
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed for every action. Only the first ACTION_DOWN with no repeats opens the
		// quit dialog, so holding the key shows it once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				final UIDialog uiDialog = UIDialog.showQuit(this);
				uiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						finish();
					}
				});
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// SubmitOrderActivity sets App.isFirst after a status is chosen. This class never clears
		// it, so every later restart also returns to the home tab.
		if (App.isFirst) {
			mainTab.check(R.id.radio_button0);
		}
	}
}
