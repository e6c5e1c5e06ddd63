/*
 * Base for Robolectric tests that run the app against a fresh test server for each test. The
 * server's address is put into system properties before each test, and waitFor lets background
 * work finish by running the main looper until a condition holds. The helpers log in through the
 * real login screen, start activities, and find or tap texts in the latest dialog.
 */
package com.mimezo.office_system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimezo.office_system.activity.LoginActivity;
import com.mimezo.office_system.activity.YCBTabActivity;
import com.mimezo.office_system.context.App;

import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the server replacement for each test and lets the app's threads report back. */
@RunWith(RobolectricTestRunner.class)
public abstract class OfficeTestBase {

	protected OfficeServer server;
	protected App app;

	@Before
	public void startServer() throws Exception {
		// Started before each test and stopped after it, so no two tests share a server.
		server = OfficeServer.start(0);
		// Set before any activity is built, so code that reads these properties at startup already
		// sees this server.
		System.setProperty("office.server", server.baseUrl());
		System.setProperty("office.cell", server.baseUrl() + "/loc/json");
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (threads post their results to it). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Polls for up to 15000 ms. Each round first idles the main looper, so results posted by
		// background threads run before the check; the 10 ms sleeps give those threads time to
		// work.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Signs in through the login screen, as a user does; returns the intent of the next screen. */
	protected Intent login(String number, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etNumber)).setText(number);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
		waitFor("login", () -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		// The login screen may start other activities first, so intents are read in order until
		// the main tab screen's intent turns up or none are left.
		while (next != null && !next.getComponent().getClassName().equals(YCBTabActivity.class.getName())) {
			next = shadowOf(login).getNextStartedActivity();
		}
		assertTrue("main tabs opened", next != null);
		return next;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The dialog shown last (UIDialog, DateTimeDialog or an AlertDialog). */
	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the button with this text in a shown dialog, as a user does. */
	protected static void clickButton(Dialog dialog, String text) {
		// Searches the dialog's whole view tree, so view order decides which of two equal buttons
		// is tapped.
		View button = find(dialog.getWindow().getDecorView(), text, true);
		assertTrue("button " + text, button != null);
		button.performClick();
		// Idles the main looper so that work posted by the click runs before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a text of the dialog (a button's included) holds this text. */
	protected static boolean shows(Dialog dialog, String text) {
		return find(dialog.getWindow().getDecorView(), text, false) != null;
	}

	private static View find(View view, String text, boolean button) {
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString();
			// Buttons must match the text exactly; other lookups match any TextView, Buttons
			// included, whose text contains it.
			if (button ? view instanceof Button && shown.equals(text) : shown.contains(text)) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			// Searches depth-first and returns the first match in child order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, button);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
