/*
 * Tests the projects tab, a project's entry list and the message form, against the stub server.
 * entries() logs in, opens the tab, pull-refreshes, checks that a tap during the refresh wait
 * still opens the detail screen, and then opens project 1's entries. The other tests build on it.
 * kept() reads the entries the server stored for the first project, so the assertions check stored
 * data and not only what the screen shows.
 */
package com.mimezo.office_system.activity;

import static com.mimezo.office_system.activity.Screens.pull;
import static com.mimezo.office_system.activity.Screens.row;
import static com.mimezo.office_system.activity.Screens.tab;
import static com.mimezo.office_system.activity.Screens.tap;
import static com.mimezo.office_system.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProjectsTest extends OfficeTestBase {

	/** Project 1's entries, opened from the projects tab after a pull refresh. */
	private BillDetailActivity entries(String password) throws Exception {
		// The tab intent is taken from the main tab screen after login, so the projects screen
		// starts the same way it would from the tabs.
		BillActivity projects = start(BillActivity.class, tab(login("mz-zhang", password), "tab_tag_bill"));
		ListView lv = projects.findViewById(R.id.lv);
		waitFor("projects", () -> lv.getCount() == 3);
		// The row view is captured before the pull. tapAfterTheRefreshWait taps this view, not a
		// view laid out after the refresh.
		View first = row(lv, 1);
		// A 90 dp pull is long enough to start a refresh.
		pull(lv, 90);
		assertEquals(BillDetailActivity.class.getName(),
				Screens.tapAfterTheRefreshWait(projects, lv, first).getComponent().getClassName());
		// The "刷新成功" toast marks the end of the refresh. The rows are read only after it appears.
		waitFor("refreshed", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("项目名称：办公系统升级项目", text(row(lv, 1), R.id.tvProjectName));
		assertEquals("操作人员：李娜", text(row(lv, 1), R.id.tvProjectPeople));
		tap(lv, 1);
		Intent open = shadowOf(projects).getNextStartedActivity();
		// The id extra "1" matches the project that kept() reads from the server state.
		assertEquals("1", open.getStringExtra("id"));
		BillDetailActivity detail = start(BillDetailActivity.class, open);
		ListView entries = detail.findViewById(R.id.lv);
		// Two seeded entries give a count of 3, because the list count includes one view besides
		// the data rows. Row positions therefore start at 1.
		waitFor("entries", () -> entries.getCount() == 3);
		return detail;
	}

	private JsonArray kept() {
		return server.state().getAsJsonArray("projects").get(0).getAsJsonObject().getAsJsonArray("entries");
	}

	@Test
	public void entryDetailOpensItsAttachment() throws Exception {
		BillDetailActivity detail = entries("123456");
		ListView lv = detail.findViewById(R.id.lv);
		View first = row(lv, 1);
		// entries() already left a "刷新成功" toast. Without this reset, the wait below would pass
		// before this refresh had finished.
		ShadowToast.reset();
		pull(lv, 90);
		assertEquals(NoticeDetailActivity.class.getName(),
				Screens.tapAfterTheRefreshWait(detail, lv, first).getComponent().getClassName());
		waitFor("refreshed", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getCount() == 3);
		// Row 1 is the first entry shown, the one with the uploaded plan.
		assertEquals("更新内容：上传项目计划书，请大家查阅。", text(row(lv, 1), R.id.tvProjectTime));
		tap(lv, 1);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, open.getIntExtra("tag", 0));
		NoticeDetailActivity entry = start(NoticeDetailActivity.class, open);
		assertEquals("上传项目计划书，请大家查阅。", text(entry.getWindow().getDecorView(), R.id.tvContent));
		// An entry with an attachment shows btRight. Clicking it opens a WebView that loads the
		// server's base URL joined with the entry's file path.
		assertEquals(View.VISIBLE, entry.findViewById(R.id.btRight).getVisibility());
		entry.findViewById(R.id.btRight).performClick();
		FujianActivity file = start(FujianActivity.class, shadowOf(entry).getNextStartedActivity());
		assertEquals(server.baseUrl() + "/files/plan.txt", shadowOf((WebView) file.findViewById(R.id.web)).getLastLoadedUrl());

		tap(lv, 2);
		entry = start(NoticeDetailActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("完成需求调研。", text(entry.getWindow().getDecorView(), R.id.tvContent));
		// The second entry has no attachment, so its button is hidden.
		assertEquals(View.GONE, entry.findViewById(R.id.btRight).getVisibility());
	}

	/**
	 * Clicking btRight on the detail screen opens the message form for a result. The form is
	 * started from that same intent.
	 */
	private PublishActivity message(BillDetailActivity detail) {
		detail.findViewById(R.id.btRight).performClick();
		ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PublishActivity.class.getName(), open.intent.getComponent().getClassName());
		return start(PublishActivity.class, open.intent);
	}

	@Test
	public void messageWithoutPictureIsKeptAndEntriesReload() throws Exception {
		BillDetailActivity detail = entries("123456");
		PublishActivity form = message(detail);
		// Sending with no text gives the "请填写意见" toast, and the form stays open.
		form.findViewById(R.id.btRight).performClick();
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.et_request)).setText("计划书已阅");
		form.findViewById(R.id.btRight).performClick();
		waitFor("sent", form::isFinishing);
		// The form finishes with result code 1. That is the code fed back to the detail screen
		// below to make it reload.
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The added entry is the third stored entry, after the two seeded ones.
		JsonObject added = kept().get(2).getAsJsonObject();
		assertEquals("zhang", added.get("author").getAsString());
		assertEquals("计划书已阅", added.get("remark").getAsString());
		// A message with no picture is stored with an empty file URL.
		assertEquals("", added.get("fileURL").getAsString());

		// The form's result is delivered back to the detail screen. The list grows from 3 to 4,
		// and the new entry is shown first at row 1.
		shadowOf(detail).receiveResult(new Intent(detail, PublishActivity.class), 1, new Intent());
		ListView lv = detail.findViewById(R.id.lv);
		waitFor("reload", () -> lv.getCount() == 4);
		assertEquals("更新内容：计划书已阅", text(row(lv, 1), R.id.tvProjectTime));
	}

	@Test
	public void messageWithPictureUploadsIt() throws Exception {
		// This password contains & and +, which have special meaning in URL and form encoding.
		// Login, the entry list and the upload must all still match the stored account.
		server.state().getAsJsonObject("accounts").getAsJsonObject("zhang").addProperty("password", "12&34+5");
		PublishActivity form = message(entries("12&34+5"));
		Screens.givePicture(form, server);
		((EditText) form.findViewById(R.id.et_request)).setText("现场照片");
		form.findViewById(R.id.btRight).performClick();
		waitFor("uploaded", form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		JsonObject added = kept().get(2).getAsJsonObject();
		assertEquals("现场照片", added.get("remark").getAsString());
		// Uploads are stored as /files/up followed by digits and -pic.png. The actual value is
		// given as the failure message.
		assertTrue(added.get("fileURL").getAsString(), added.get("fileURL").getAsString().matches("/files/up\\d+-pic\\.png"));
	}
}
