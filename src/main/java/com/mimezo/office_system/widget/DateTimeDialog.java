/*
 * Builds a date-and-time picker dialog in code: a title, a DatePicker, a 24-hour TimePicker and a
 * confirm button, all inside a ScrollView. showDateTimePickerDialog constructs and shows the
 * dialog; the caller then attaches a listener with setYesListener and reads the choice through
 * getDateTime. The confirm button has no listener of its own, so it closes the dialog only if the
 * caller's listener does.
 */
package com.mimezo.office_system.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * 日期时间选择框
 */
public class DateTimeDialog extends Dialog {

	DatePicker datePicker;
	TimePicker timePicker;
	Button btYes;

	private DateTimeDialog(Context context, String title) {
		super(context);
		// Must run before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 15 dp to pixels by truncation: at density 1.5 this gives 22.
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(18);
		tvTitle.setPadding(pad, pad, pad, pad);
		root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		datePicker = new DatePicker(context);
		root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btYes = new Button(context);
		btYes.setText("确定");
		btYes.setTextColor(Color.BLACK);
		root.addView(btYes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 两个选择器较高，放在ScrollView中
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(root);
		setContentView(scrollView);
	}

	public static DateTimeDialog showDateTimePickerDialog(Context context, String title) {
		DateTimeDialog dialog = new DateTimeDialog(context, title);
		dialog.show();
		return dialog;
	}

	public void setYesListener(View.OnClickListener listener) {
		btYes.setOnClickListener(listener);
	}

	/**
	 * 返回 yyyy-MM-dd HH:mm
	 */
	public String getDateTime() {
		// getMonth is zero-based, hence the +1. Locale.US keeps the digits ASCII and %02d pads
		// them, so month index 4, day 7 and time 9:05 become "05-07 09:05".
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}
}
