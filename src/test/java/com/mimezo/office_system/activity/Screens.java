/*
 * Drives Robolectric views the way a user would, for the tab screen tests. row() idles the main
 * looper so that pending layout and posted work take effect before children are read; text() and
 * tap() rely on it. givePicture() stubs the content resolver for one gallery URI, then walks the
 * choice dialog and the activity result. pull() sends raw touch events, so the list's own
 * pull-to-refresh handling runs.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.office_system.R;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import officeserver.OfficeServer;

import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the tab screens: open a tab's screen, read and tap list rows, pull to refresh. */
final class Screens {

	private Screens() {
	}

	/** The intent the main tabs give the tab with this tag. */
	static Intent tab(Intent tabs, String tag) {
		// setup() takes the tab activity through its lifecycle so that its TabHost holds the tab
		// specs. The intent is read from the spec with the given tag.
		YCBTabActivity main = Robolectric.buildActivity(YCBTabActivity.class, tabs).setup().get();
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The row at this list position, scrolled into view when it is below the screen. */
	static View row(ListView lv, int position) {
		// Idling first applies adapter changes and layout, so the visible positions are up to
		// date.
		shadowOf(Looper.getMainLooper()).idle();
		if (position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Child indexes are relative to the first visible position. For example, position 5 with
		// first visible position 3 is child 2.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		assertTrue("row " + position + " shown", row != null);
		return row;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void tap(ListView lv, int position) {
		// Uses the adapter's item id, so item listeners receive the same id a real tap would give.
		lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
	}

	/** Picks the seeded PNG from the gallery through the screen's "添加图片" choice. */
	static void givePicture(Activity form, OfficeServer server) {
		// The picture bytes are the base64 PNG seeded as a file in the server state.
		byte[] png = Base64.getDecoder().decode(server.state().getAsJsonObject("files")
				.getAsJsonObject("printer.png").get("base64").getAsString());
		Uri picked = Uri.parse("content://gallery.example/images/7");
		shadowOf(form.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		// The cursor returns column index 0 for any name and a fixed file path for any column, for
		// screens that query the picked URI for its path.
		shadowOf(form.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return "/sdcard/DCIM/7.png";
			}
		});
		// tv_left opens a choice dialog. Item 0 must lead to an ACTION_PICK request, which is
		// answered with RESULT_OK and the stubbed URI.
		form.findViewById(R.id.tv_left).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/**
	 * After a long pull, taps row 1 (found before the pull) once the refresh's one-second wait is
	 * over and before the main thread runs again; returns the screen the tap opens.
	 */
	static Intent tapAfterTheRefreshWait(Activity screen, ListView lv, View row) throws InterruptedException {
		// Sleeping 1300 ms waits 300 ms past the one-second wait. The tap is made on the test
		// thread without idling the main looper, at position 1 with id 0.
		Thread.sleep(1300);
		lv.performItemClick(row, 1, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Finger down near the top of the list, moved down by dp, then lifted. */
	static void pull(ListView lv, int dp) {
		// The move is given in pixels: 5 plus dp times density. For example, 90 dp at density 1.5
		// gives 140 px. All three events use x = 20, at times 0, 50 and 100 ms.
		float y = 5 + dp * lv.getResources().getDisplayMetrics().density;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 5, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 20, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 20, y, 0));
	}
}
