/*
 * Tests the hidden-apps screen with two installed, launchable, hidden apps, Alpha and Beta: search
 * filtering, launching on tap, the three-item long-press menu, unhiding, and the result code sent
 * back on back. setUp starts a fresh launcher for every test, which refills the static lists in
 * LauncherActivity before the screen opens.
 */
package com.normero.i5theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppListActivityTest
{

	HiddenAppListActivity	screen;

	ListView				list;

	@Before
	public void setUp() throws Exception
	{
		LauncherActivityTest.installApp("com.a", "Alpha", "com.a.Main", true);
		LauncherActivityTest.installApp("com.b", "Beta", "com.b.Main", true);
		LauncherActivityTest.saveHidden("com.a", "com.b");
		screen = LauncherActivityTest.openHiddenScreen(LauncherActivityTest.startLauncher());
		list = screen.findViewById(R.id.applist);
	}

	void search(String text)
	{
		((EditText) screen.findViewById(R.id.search_box)).setText(text);
		// Runs whatever the text change posted to the main looper, so the list reflects the filter
		// before it is read.
		ShadowLooper.idleMainLooper();
	}

	void tap(int position)
	{
		// getChildAt needs laid-out rows, which openHiddenScreen provides; the position is also
		// passed as the id, matching the adapter's getItemId.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	AlertDialog longPress(int position)
	{
		list.getChildAt(position).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void searchFiltersByLabelIgnoringCase()
	{
		// The mixed-case "bE" keeps only Beta; empty text brings back both rows in their original
		// order.
		search("bE");
		assertEquals(Arrays.asList("Beta"), LauncherActivityTest.shownLabels(screen));
		search("");
		assertEquals(Arrays.asList("Alpha", "Beta"), LauncherActivityTest.shownLabels(screen));
	}

	@Test
	public void tapLaunchesAppOrFallsBackToRecordedClass()
	{
		tap(0);
		assertEquals("com.a.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Apps with no launch intent: one recorded with its class, one not recorded at all.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LauncherActivityTest.installApp("com.d", "Delta", "com.d.Main", false);
		// The static lists are edited as LauncherActivity would fill them: Delta gets a recorded
		// class, Epsilon gets none, and search("") refreshes the list to four rows.
		LauncherActivity.appPackages.add("com.d");
		LauncherActivity.appClassNames.add("com.d.Main");
		LauncherActivity.hiddenApps.add(new AppEntry("Delta", "com.d"));
		LauncherActivity.hiddenApps.add(new AppEntry("Epsilon", "com.e"));
		search("");

		// Delta has no launch intent, so the started intent names its recorded class, com.d.Main.
		tap(2);
		assertEquals("com.d.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Epsilon is neither installed nor recorded, so the launch fails and only a toast appears.
		tap(3);
		assertEquals("Error launching app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressDialogRunsAppInfoUninstallAndUnhide()
	{
		AlertDialog dialog = longPress(0);
		assertEquals("Alpha", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		// Menu items 0, 1 and 2 are app info, uninstall and unhide, each checked against the
		// intent or the change it produces.
		shadowOf(dialog).clickOnItem(0);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
		assertEquals("package:com.a", info.getDataString());

		shadowOf(longPress(0)).clickOnItem(1);
		Intent delete = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.a", delete.getDataString());

		// With only Beta shown, position 0 is Beta, so unhiding removes com.b and leaves hide_size
		// 1 with com.a at hide_0.
		search("bE");
		shadowOf(longPress(0)).clickOnItem(2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals(1, prefs.getInt("hide_size", -1));
		assertEquals("com.a", prefs.getString("hide_0", null));
		assertEquals(1, LauncherActivity.hiddenApps.size());
		assertEquals("com.a", LauncherActivity.hiddenApps.get(0).getPackageName());

		screen.onBackPressed();
		// After an unhide, back returns result code 16; the next test checks that back without one
		// does not.
		assertEquals(16, shadowOf(screen).getResultCode());
	}

	@Test
	public void backWithoutUnhideReturnsNoChange()
	{
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertNotEquals(16, shadowOf(screen).getResultCode());
	}
}
