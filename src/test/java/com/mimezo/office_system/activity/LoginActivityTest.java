/*
 * Covers the path from the launcher to a signed-in user: the welcome delay, field checks on the
 * login form, refusals from the server, the remembered-password option, and leaving by pressing
 * back twice. Checks that need no server read the toast at once, while those that wait on a server
 * answer poll with waitFor.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.ServerAPI;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends OfficeTestBase {

	@Test
	public void welcomeOpensLoginAfterASecond() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The launch screen has started nothing at 900 ms, but by 1100 ms it has started the login
		// screen and is finishing, which pins its delay between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void seededUserReachesMainTabs() {
		login("mz-zhang", "123456");
		// After login the app holds the account's real name, the server's base settings and the
		// test server as host. The stored username drops the prefix and dash that were typed
		// before it.
		assertEquals("张伟", App.authentication.getRealName());
		assertEquals("1.0", App.base.getAppVer());
		assertEquals(server.baseUrl(), ServerAPI.HOST);
		assertEquals("zhang", App.getUsername(app));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyCall() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both empty-field hints appear right away, without waiting, because they are raised
		// before any server call. The username is checked before the password.
		login.findViewById(R.id.btLogin).performClick();
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.etNumber)).setText("mz-zhang");
		login.findViewById(R.id.btLogin).performClick();
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordAndUnknownPrefixAreReported() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etNumber)).setText("mz-zhang");
		((EditText) login.findViewById(R.id.etPassword)).setText("654321");
		// A wrong password reaches the server and is refused there, so the toast is polled for.
		login.findViewById(R.id.btLogin).performClick();
		waitFor("refusal", () -> "密码或用户名错误!".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.etNumber)).setText("xx-zhang");
		login.findViewById(R.id.btLogin).performClick();
		waitFor("unknown prefix", () -> "用户名错误".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset so the identical message from the previous case cannot satisfy the
		// next wait.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.etNumber)).setText("mz");
		login.findViewById(R.id.btLogin).performClick();
		waitFor("number without user", () -> "用户名错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberedPasswordRefillsTheForm() {
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		// Tapping this layout turns the remember option on before signing in.
		first.get().findViewById(R.id.layoutRemeber).performClick();
		((EditText) first.get().findViewById(R.id.etNumber)).setText("mz-zhang");
		((EditText) first.get().findViewById(R.id.etPassword)).setText("123456");
		first.get().findViewById(R.id.btLogin).performClick();
		waitFor("login", () -> first.get().isFinishing());

		// A fresh login screen must refill both fields from what was saved and show the option as
		// checked.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("mz-zhang", ((EditText) again.findViewById(R.id.etNumber)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cb)).isChecked());
	}

	@Test
	public void numberWithoutRememberKeepsPasswordEmpty() {
		login("mz-zhang", "123456");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("mz-zhang", ((EditText) again.findViewById(R.id.etNumber)).getText().toString());
		// Without the remember option only the username is refilled.
		assertEquals("", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
	}

	@Test
	public void backTwiceExits() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first back press only warns with a toast; the second, sent right after, finishes the
		// activity.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
	}
}
