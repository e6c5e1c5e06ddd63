/*
 * Shows long or short toasts, or returns an unshown long toast with empty text that the caller
 * fills and shows.
 */
package com.mimezo.office_system.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 创建一个空的长提示，调用者之后 setText 再 show
	 */
	public static Toast createLongToast(Context context) {
		return Toast.makeText(context, "", Toast.LENGTH_LONG);
	}
}
