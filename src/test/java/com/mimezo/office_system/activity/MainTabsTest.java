/*
 * Checks the tab host built after login: its four tabs with their labels and content screens, the
 * radio buttons that switch between them, how the account decides which buttons are visible, and
 * the quit question raised by the back key.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;

public class MainTabsTest extends OfficeTestBase {

	@Test
	public void fourTabsAndTheQuitQuestion() {
		YCBTabActivity tabs = start(YCBTabActivity.class, login("mz-zhang", "123456"));
		TabHost host = tabs.getTabHost();
		String[][] expected = { { "tab_tag_home", "首页", HomeActivity.class.getName() },
				{ "tab_tag_order", "服务", OrderListActivity.class.getName() },
				{ "tab_tag_bill", "项目", BillActivity.class.getName() },
				{ "tab_tag_more", "更多", MoreActivity.class.getName() } };
		// Each row of expected holds the tag, the indicator label and the activity class named by
		// the tab's content intent.
		for (String[] tab : expected) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("tab_tag_home", host.getCurrentTabTag());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.radio_button1).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.radio_button2).getVisibility());
		// radio_button3 selects the last tab, tagged tab_tag_more.
		tabs.findViewById(R.id.radio_button3).performClick();
		assertEquals("tab_tag_more", host.getCurrentTabTag());

		// Back on the tab screen asks first: the activity keeps running until the dialog is
		// confirmed.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = latestDialog();
		assertTrue(quit.isShowing());
		assertFalse(tabs.isFinishing());
		clickButton(quit, "确定");
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void identityHidesBillOrOrderButton() {
		// The first account here loses radio_button2 and the second loses radio_button1, while the
		// account in the test above keeps both.
		Intent next = login("mz-li", "123456");
		YCBTabActivity tabs = start(YCBTabActivity.class, next);
		assertEquals(View.GONE, tabs.findViewById(R.id.radio_button2).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.radio_button1).getVisibility());
		tabs = start(YCBTabActivity.class, login("mz-wang", "123456"));
		assertEquals(View.GONE, tabs.findViewById(R.id.radio_button1).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.radio_button2).getVisibility());
	}
}
