/*
 * Checks the home tab: the notice list loaded for the signed-in account, the notice detail it
 * opens, the pull-to-refresh header, and the update dialog driven by the server's version setting.
 * Each test builds the tab intent from the intent login returns, so the page starts as it would
 * inside the tabs.
 */
package com.mimezo.office_system.activity;

import static com.mimezo.office_system.activity.Screens.pull;
import static com.mimezo.office_system.activity.Screens.row;
import static com.mimezo.office_system.activity.Screens.tab;
import static com.mimezo.office_system.activity.Screens.tap;
import static com.mimezo.office_system.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends OfficeTestBase {

	@Test
	public void noticesOpenTheirDetail() {
		HomeActivity home = start(HomeActivity.class, tab(login("mz-zhang", "123456"), "tab_tag_home"));
		ListView lv = home.findViewById(R.id.lv);
		// The count includes the refresh header at row 0, so 4 means three notices and row 2 is
		// the second notice.
		waitFor("notices", () -> lv.getCount() == 4);
		assertEquals("张伟", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("消息内容：您有一条新的服务请求待处理。", text(row(lv, 2), R.id.tvNewsContant));
		assertFalse(latestDialog().isShowing());

		// Tapping a notice starts NoticeDetailActivity with that notice; the detail shows its
		// creation time as the title and its content without the list's prefix.
		tap(lv, 2);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, open);
		assertEquals("消息详情", text(detail.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("2024-03-30 14:00:00", text(detail.getWindow().getDecorView(), R.id.tvNoticeTitle));
		assertEquals("您有一条新的服务请求待处理。", text(detail.getWindow().getDecorView(), R.id.tvContent));
	}

	@Test
	public void longPullReloadsShortPullDoesNot() throws Exception {
		HomeActivity home = start(HomeActivity.class, tab(login("mz-zhang", "123456"), "tab_tag_home"));
		ListView lv = home.findViewById(R.id.lv);
		waitFor("notices", () -> lv.getCount() == 4);
		// Kept from before the reload so the test can later tap a row view that was created before
		// the refresh.
		View first = row(lv, 1);
		JsonObject notice = new JsonObject();
		notice.addProperty("noticeID", "4");
		notice.addProperty("creTime", "2024-04-02 09:00:00");
		notice.addProperty("uID", "zhang");
		notice.addProperty("remark", "新通知");
		notice.addProperty("isRead", "0");
		// A fourth notice is added only on the server, so only a real reload can make the list
		// grow.
		server.state().getAsJsonArray("notices").add(notice);

		// A pull of 60 leaves the header in its pull state without reloading, while a pull of 90
		// crosses the threshold and starts refreshing.
		pull(lv, 60);
		assertEquals("下拉刷新", ((TextView) row(lv, 0)).getText().toString());
		pull(lv, 90);
		assertEquals("正在刷新...", ((TextView) row(lv, 0)).getText().toString());
		// A row tapped while the refresh wait is running must still open the notice detail.
		assertEquals(NoticeDetailActivity.class.getName(),
				Screens.tapAfterTheRefreshWait(home, lv, first).getComponent().getClassName());
		// After the reload the new notice is the last row, 4, the header is back on its pull
		// label, and a toast reports success.
		waitFor("reload", () -> lv.getCount() == 5);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", ((TextView) row(lv, 0)).getText().toString());
		assertEquals("消息内容：新通知", text(row(lv, 4), R.id.tvNewsContant));
	}

	@Test
	public void newerServerVersionOffersTheDownload() {
		// Raising the server's AppVer above the installed one makes the page show the update
		// question as soon as it starts.
		server.state().getAsJsonObject("settings").addProperty("AppVer", "1.1");
		Intent tabs = login("mz-zhang", "123456");
		HomeActivity home = start(HomeActivity.class, tab(tabs, "tab_tag_home"));
		Dialog update = latestDialog();
		assertTrue(update.isShowing());
		assertTrue(shows(update, "发现新版本1.1，是否更新？"));
		clickButton(update, "确定");
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/download/office.apk", view.getDataString());
		assertFalse(update.isShowing());
		ListView lv = home.findViewById(R.id.lv);
		waitFor("notices", () -> lv.getCount() == 4);

		// The second page starts from the same login intent without logging in again, so App.base
		// keeps the cleared download URL and confirming starts nothing.
		App.base.setAppUrl(null);
		home = start(HomeActivity.class, tab(tabs, "tab_tag_home"));
		clickButton(latestDialog(), "确定");
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
