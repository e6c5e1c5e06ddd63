/*
 * Reads every call-log row through the content resolver and maps each number to its cached contact
 * name, or to the number itself when there is no name; a null cursor gives an empty map.
 */
package com.mimezo.office_system.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.HashMap;

public class MobileUtil {

	/**
	 * 获取通话记录：号码 -> 联系人名称（没有名称时用号码）
	 */
	public static HashMap<String, String> getCalllogs(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] projection = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME };
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				projection, null, null, null);
		if (cursor == null) {
			return map;
		}
		try {
			int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
			int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
			while (cursor.moveToNext()) {
				String number = cursor.getString(numberIndex);
				String name = cursor.getString(nameIndex);
				// A number that appears in several rows keeps the name from the last row read.
				map.put(number, name == null ? number : name);
			}
		} finally {
			cursor.close();
		}
		return map;
	}
}
