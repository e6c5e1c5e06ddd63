/*
 * Reads a string from the application's manifest meta-data and splits comma-separated tags; the
 * two methods are unrelated.
 */
package com.mimezo.office_system.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Also null when the key is absent or holds a value that is not a string.
				value = metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 按逗号拆分标签，去掉空白和空项
	 */
	public static List<String> getTagsList(String originalText) {
		List<String> tags = new ArrayList<String>();
		// Example: " a, ,b," gives [a, b], because the blank item fails the length check after
		// trimming. A null text throws NullPointerException.
		String[] items = originalText.split(",");
		for (String item : items) {
			String tag = item.trim();
			if (tag.length() > 0) {
				tags.add(tag);
			}
		}
		return tags;
	}
}
