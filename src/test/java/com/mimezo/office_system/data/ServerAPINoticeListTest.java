/*
 * getNoticeList against the stub server returns announcements in order, with title, content and
 * time. A wrong password gives an empty list, not an exception.
 */
package com.mimezo.office_system.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimezo.office_system.OfficeTestBase;

import java.util.List;

import org.junit.Test;

public class ServerAPINoticeListTest extends OfficeTestBase {

	@Test
	public void announcementsAreRowsAndWrongPasswordGivesNone() {
		// Both statics are pointed at the stub server. SERVER_URL is built from HOST here, because
		// assigning HOST alone leaves SERVER_URL's string unchanged.
		ServerAPI.HOST = server.baseUrl();
		ServerAPI.SERVER_URL = ServerAPI.HOST + "/Api/ShaAjax.ashx?action=";
		List<GonggaoBean> rows = ServerAPI.getNoticeList("zhang", "123456");
		assertEquals(2, rows.size());
		assertEquals("清明节放假通知", rows.get(0).getTitle());
		assertEquals("4月4日至6日放假，共3天，4月7日正常上班。", rows.get(0).getContent());
		assertEquals("2024-03-25 10:00:00", rows.get(0).getTime());
		assertEquals("办公系统升级公告", rows.get(1).getTitle());
		assertTrue(ServerAPI.getNoticeList("zhang", "654321").isEmpty());
	}
}
