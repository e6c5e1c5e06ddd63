/*
 * Exercises the rows of the more tab: the service phone call, password change, feedback and
 * version check. Each is reached by clicking a list row and then following the screen it starts or
 * the dialog it shows. Server-side effects are read back from the test server's state.
 */
package com.mimezo.office_system.activity;

import static com.mimezo.office_system.activity.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends OfficeTestBase {

	/**
	 * Logs in afresh on every call and starts the more tab, so App.base reflects the server
	 * settings of that moment.
	 */
	private MoreActivity more() {
		return start(MoreActivity.class, tab(login("mz-zhang", "123456"), "tab_tag_more"));
	}

	/**
	 * Clicks the row's own view through the list and returns the next started activity, or null
	 * when the row only shows a dialog or toast.
	 */
	private static Intent tapRow(MoreActivity more, int position) {
		ListView lv = more.findViewById(R.id.lv);
		lv.performItemClick(Screens.row(lv, position), position, 0);
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void serviceCallIsConfirmedFirst() {
		MoreActivity more = more();
		// The call row starts nothing until its confirm dialog is answered.
		assertNull(tapRow(more, 0));
		Dialog confirm = latestDialog();
		assertTrue(shows(confirm, "是否呼叫 4000000000"));
		clickButton(confirm, "确定");
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/**
	 * Fills the new, old and confirm fields in that order, then submits.
	 */
	private static void fill(ModifyPassActivity screen, String newPass, String oldPass, String confirm) {
		((EditText) screen.findViewById(R.id.etNew)).setText(newPass);
		((EditText) screen.findViewById(R.id.etOld)).setText(oldPass);
		((EditText) screen.findViewById(R.id.etConfirm)).setText(confirm);
		screen.findViewById(R.id.btSubmit).performClick();
	}

	@Test
	public void passwordChangeChecksThenReplacesTheOldOne() {
		MoreActivity more = more();
		ModifyPassActivity screen = start(ModifyPassActivity.class, tapRow(more, 1));
		// The checks run in order: new password, old password, then whether confirm matches new.
		// Each failing check stops before the server is asked.
		fill(screen, "", "", "");
		assertEquals("请输入新密码!", ShadowToast.getTextOfLatestToast());
		fill(screen, "654321", "", "");
		assertEquals("请输入旧密码!", ShadowToast.getTextOfLatestToast());
		fill(screen, "654321", "123456", "654320");
		assertEquals("新密码和确认密码不一致!", ShadowToast.getTextOfLatestToast());
		// A wrong old password passes the local checks but the server refuses it, and no screen is
		// started.
		fill(screen, "654321", "111111", "654321");
		waitFor("refusal", () -> "密码修改失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());

		fill(screen, "654321", "123456", "654321");
		waitFor("change", () -> "密码修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Success sends the user back to the login screen and the server holds the new password.
		// The old password is then refused and the new one signs in.
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		JsonObject zhang = server.state().getAsJsonObject("accounts").getAsJsonObject("zhang");
		assertEquals("654321", zhang.get("password").getAsString());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etNumber)).setText("mz-zhang");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		login.findViewById(R.id.btLogin).performClick();
		waitFor("old password refused", () -> "密码或用户名错误!".equals(ShadowToast.getTextOfLatestToast()));
		login("mz-zhang", "654321");
	}

	@Test
	public void feedbackIsKeptByTheServer() {
		FeedbackActivity screen = start(FeedbackActivity.class, tapRow(more(), 2));
		screen.findViewById(R.id.btSubmit).performClick();
		// An empty remark is stopped locally; a filled one is sent and the screen finishes.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.etRemark)).setText("希望增加消息提醒");
		screen.findViewById(R.id.btSubmit).performClick();
		waitFor("sent", screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the sender's account, the text and the app version that sent it.
		JsonObject kept = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("zhang", kept.get("account").getAsString());
		assertEquals("希望增加消息提醒", kept.get("remark").getAsString());
		assertEquals("1.0", kept.get("ver").getAsString());
	}

	@Test
	public void versionCheckTellsCurrentOrOffersTheUpdate() {
		MoreActivity more = more();
		// When the server's version equals the installed one, the row only shows a toast.
		assertNull(tapRow(more, 3));
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// A raised server version only takes effect after logging in again, hence the second
		// more() call.
		server.state().getAsJsonObject("settings").addProperty("AppVer", "2.0");
		more = more();
		assertNull(tapRow(more, 3));
		assertTrue(shows(latestDialog(), "发现新版本2.0，是否更新？"));
		clickButton(latestDialog(), "确定");
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/download/office.apk", view.getDataString());

		// With no download URL, confirming the update starts nothing.
		App.base.setAppUrl(null);
		assertNull(tapRow(more, 3));
		clickButton(latestDialog(), "确定");
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
