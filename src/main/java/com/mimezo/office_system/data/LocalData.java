/*
 * Returns new ArrayLists of fixed labels on each call, so callers may change their copy: four menu
 * entries and two source names.
 */
package com.mimezo.office_system.data;

import java.util.ArrayList;
import java.util.List;

public class LocalData {
	public static List<String> moreContent() {
		List<String> list = new ArrayList<String>();
		list.add("客服电话");
		list.add("修改密码");
		list.add("意见反馈");
		list.add("版本升级");
		return list;
	}

	public static List<String> source() {
		List<String> list = new ArrayList<String>();
		list.add("直接联系");
		list.add("呼叫中心");
		return list;
	}
}
