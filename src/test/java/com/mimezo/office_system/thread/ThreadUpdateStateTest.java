/*
 * Runs ThreadUpdateState against the test server and records every message it posts to the
 * screen's handler and errHandler. send points ServerAPI at the server, sets up a
 * FeedbackActivity, swaps in recording handlers on the main looper, starts the thread with a
 * bundle of username, pass and state, and waits for it. An accepted change must reach the server
 * and be reported with what 4 and the new state. A refused request or an offline device must leave
 * the server's state as it was.
 */
package com.mimezo.office_system.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.activity.FeedbackActivity;
import com.mimezo.office_system.data.ServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThreadUpdateStateTest extends OfficeTestBase {

	private final List<Message> replies = new ArrayList<>();
	private final List<Message> errors = new ArrayList<>();

	private void send(String user, String pass, String state) throws Exception {
		// HOST and SERVER_URL are static, and SERVER_URL is built from HOST, so both point at the
		// test server before the thread builds its request.
		ServerAPI.HOST = server.baseUrl();
		ServerAPI.SERVER_URL = ServerAPI.HOST + "/Api/ShaAjax.ashx?action=";
		BaseActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		screen.handler = recorder(replies);
		screen.errHandler = recorder(errors);
		Bundle bundle = new Bundle();
		bundle.putString("username", user);
		bundle.putString("pass", pass);
		bundle.putString("state", state);
		Thread thread = new ThreadUpdateState(screen, bundle);
		thread.start();
		// The join is capped at 15 seconds. Idling the main looper afterwards handles the messages
		// the thread posted, which stay queued until then.
		thread.join(15000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Handler recorder(List<Message> into) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the Message once handleMessage
				// returns, which clears its fields.
				Message copy = new Message();
				copy.copyFrom(msg);
				into.add(copy);
			}
		};
	}

	@Test
	public void acceptedStateIsKeptAndReported() throws Exception {
		send("zhao", "123456", "下班");
		assertEquals(1, replies.size());
		assertEquals(4, replies.get(0).what);
		assertEquals("下班", replies.get(0).obj);
		assertEquals("下班", server.state().getAsJsonObject("accounts").getAsJsonObject("zhao").get("workState").getAsString());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void refusalSendsWhat4WithoutState() throws Exception {
		send("zhao", "654321", "下班");
		assertEquals(1, replies.size());
		assertEquals(4, replies.get(0).what);
		// A refused request gets the same what, 4, but with a null obj, and the server keeps its
		// earlier state.
		assertNull(replies.get(0).obj);
		assertEquals("回程", server.state().getAsJsonObject("accounts").getAsJsonObject("zhao").get("workState").getAsString());
	}

	@Test
	public void offlineGoesToErrHandlerOnly() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("zhao", "123456", "下班");
		assertTrue(replies.isEmpty());
		assertEquals(1, errors.size());
		assertEquals(0, errors.get(0).what);
		assertNull(errors.get(0).obj);
		assertEquals("回程", server.state().getAsJsonObject("accounts").getAsJsonObject("zhao").get("workState").getAsString());
	}
}
