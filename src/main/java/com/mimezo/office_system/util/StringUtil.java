/*
 * Checks only for null and zero length, so " " counts as not empty.
 */
package com.mimezo.office_system.util;

public class StringUtil {

	/**
	 * 非 null 且非空串时为 true
	 */
	public static boolean strNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
