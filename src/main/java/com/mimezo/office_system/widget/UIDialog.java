/*
 * Builds a white dialog in code with a title, a centred message and a row of confirm and cancel
 * buttons, both of which dismiss the dialog by default. Static factories choose the texts and
 * whether to show the dialog at once, and setters let the caller swap listeners, texts and button
 * visibility afterwards. Sizes go through dip2px, so the padding and the 280 dp minimum width
 * follow screen density.
 */
package com.mimezo.office_system.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容和确定/取消两个按钮
 */
public class UIDialog extends Dialog {

	TextView tvTitle;
	TextView tvContent;
	LinearLayout lyButton;
	Button btYes;
	Button btCancel;

	private UIDialog(Context context, String title, String msg, boolean hasButton) {
		super(context);
		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dip2px(context, 15);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(dip2px(context, 280));

		tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(18);
		tvTitle.setPadding(pad, pad, pad, pad);
		root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		tvContent = new TextView(context);
		tvContent.setText(msg);
		tvContent.setTextColor(0xff333333);
		tvContent.setTextSize(16);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setPadding(pad, pad, pad, pad);
		root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		lyButton = new LinearLayout(context);
		lyButton.setOrientation(LinearLayout.HORIZONTAL);
		lyButton.setPadding(pad, 0, pad, pad);

		btYes = new Button(context);
		btYes.setText("确定");
		btYes.setTextColor(Color.BLACK);
		// Zero width with weight 1 on both buttons splits the row evenly between them.
		lyButton.addView(btYes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		btCancel = new Button(context);
		btCancel.setText("取消");
		btCancel.setTextColor(Color.BLACK);
		lyButton.addView(btCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		root.addView(lyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// 默认两个按钮都只关闭对话框
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		btYes.setOnClickListener(close);
		btCancel.setOnClickListener(close);

		if (!hasButton) {
			// Hidden buttons keep their dismiss listeners, so showButton can reveal them later and
			// they still work.
			lyButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 提示框（无按钮），由调用者 show()
	 */
	public static UIDialog getTipDialog(Context context, String msg, String title) {
		// Takes msg before title, the reverse of the constructor's order; showDialog does the
		// same.
		return new UIDialog(context, title, msg, false);
	}

	public static UIDialog showConfirmDialog(Context context, String msg) {
		UIDialog dialog = new UIDialog(context, "提示", msg, true);
		dialog.show();
		return dialog;
	}

	public static UIDialog showDialog(Context context, String msg, String title) {
		UIDialog dialog = new UIDialog(context, title, msg, true);
		dialog.show();
		return dialog;
	}

	public static UIDialog showQuit(Context context) {
		UIDialog dialog = new UIDialog(context, "退出", "确定要退出吗？", true);
		dialog.show();
		return dialog;
	}

	public static UIDialog showUpdateDialog(Context context, String version) {
		UIDialog dialog = new UIDialog(context, "版本升级", "发现新版本" + version + "，是否更新？", true);
		dialog.show();
		return dialog;
	}

	/**
	 * 新订单提示，使用Application的Context，需悬浮窗类型
	 */
	public static UIDialog showGetOrderDialog(Context context, String msg) {
		UIDialog dialog = new UIDialog(context, "新订单", msg, true);
		// The window type is set before show, which adds the window. API 26 introduced
		// TYPE_APPLICATION_OVERLAY for app overlay windows, and lower levels use
		// TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT >= 26) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
		return dialog;
	}

	public boolean isDialogShowing() {
		return isShowing();
	}

	public void setYesListener(View.OnClickListener listener) {
		// Replaces the default dismiss listener, so a listener that should close the dialog must
		// call dismiss itself.
		btYes.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		// Follows the same rule as setYesListener: the default dismiss is replaced.
		btCancel.setOnClickListener(listener);
	}

	public void setContent(String msg) {
		tvContent.setText(msg);
	}

	public void setContentGravity(int gravity) {
		tvContent.setGravity(gravity);
	}

	/**
	 * 返回键和点击外部都不关闭
	 */
	public void setNoBackCancel() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void showButton() {
		lyButton.setVisibility(View.VISIBLE);
	}

	public void hideButton() {
		lyButton.setVisibility(View.GONE);
	}

	public void setYesText(String text) {
		btYes.setText(text);
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5, which gives
		// 23; 280 dp at density 2 gives 560.
		return (int) (dpValue * scale + 0.5f);
	}
}
