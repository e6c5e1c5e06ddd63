/*
 * Checks what happens when a server call is made without a network: the app opens NetworkGpsError,
 * which offers a phone call or the wireless settings, and leaves by itself once connectivity
 * returns. network switches the shadow connectivity manager between no active network and a
 * connected Wi-Fi network.
 */
package com.mimezo.office_system.activity;

import static com.mimezo.office_system.activity.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class OfflineTest extends OfficeTestBase {

	private void network(boolean on) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Passing null as the active network info is what reports no connection.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void callWithoutNetworkOpensTheErrorScreenWhichLeavesWhenOnline() {
		Intent tabs = login("mz-zhang", "123456");
		network(false);
		HomeActivity home = start(HomeActivity.class, tab(tabs, "tab_tag_home"));
		Dialog loading = latestDialog();
		// The error screen is started from the home page's failed call, so the test polls for it;
		// the loading dialog must be gone by then.
		waitFor("error screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent error = shadowOf(home).getNextStartedActivity();
		assertEquals(NetworkGpsError.class.getName(), error.getComponent().getClassName());
		assertFalse(loading.isShowing());

		NetworkGpsError screen = start(NetworkGpsError.class, error);
		// While still offline the error screen stays open instead of leaving at once.
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.btPhone).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		Dialog confirm = latestDialog();
		assertTrue(shows(confirm, "您确定要拨打:4000-000-000吗?"));
		clickButton(confirm, "确定");
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());

		screen = start(NetworkGpsError.class, error);
		screen.findViewById(R.id.btSetup).performClick();
		// The settings button opens the wireless settings and closes the error screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());

		screen = start(NetworkGpsError.class, error);
		network(true);
		// The connectivity broadcast makes the screen check again; now that a network is up, it
		// finishes and returns to the tabs.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("back online", screen::isFinishing);
		assertEquals(YCBTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumingOnlineGoesToTabsOnlyWithASignedInUser() {
		// Without network(false) the screen leaves as soon as it starts: to the login screen while
		// nobody is signed in, and to the tabs once someone is.
		NetworkGpsError screen = start(NetworkGpsError.class, new Intent(app, NetworkGpsError.class));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		login("mz-zhang", "123456");
		screen = start(NetworkGpsError.class, new Intent(app, NetworkGpsError.class));
		assertEquals(YCBTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
