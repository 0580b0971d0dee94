/*
 * Provides helpers shared by the screen tests plus one end-to-end test. The helpers install fake
 * apps in Robolectric's package manager, write the saved hidden list, start the launcher, and open
 * the screen it starts. They must run in that order, because LauncherActivity reads installed apps
 * and preferences in onCreate, and openHiddenScreen needs the intent that startLauncher returns.
 */
package com.normero.i5theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{

	/** Installs an app whose activity className answers MAIN/LAUNCHER when launchable. */
	static void installApp(String packageName, String label, String className, boolean launchable)
	{
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is set on the application; the tests rely on it coming back as the label shown
		// in the list.
		info.applicationInfo.nonLocalizedLabel = label;
		packages.installPackage(info);
		ComponentName component = new ComponentName(packageName, className);
		// Without the filter added below, the activity is installed but a MAIN/LAUNCHER query does
		// not find it.
		packages.addActivityIfNotPresent(component);
		if (launchable)
		{
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packages.addIntentFilterForActivity(component, filter);
		}
	}

	static void saveHidden(String... packages)
	{
		// Writes the layout LauncherActivity reads: ("com.a", "com.b") gives hide_size 2, hide_0
		// com.a and hide_1 com.b.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		editor.putInt("hide_size", packages.length);
		for (int i = 0; i < packages.length; i++)
		{
			editor.putString("hide_" + i, packages[i]);
		}
		editor.commit();
	}

	/** Starts LauncherActivity as a user does; returns the intent that it starts. */
	static Intent startLauncher()
	{
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The started activity is only recorded, not run; the caller builds it from this intent.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HiddenAppListActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the hidden-apps screen and waits for its icons to load. */
	static HiddenAppListActivity openHiddenScreen(Intent intent) throws InterruptedException
	{
		HiddenAppListActivity screen = Robolectric.buildActivity(HiddenAppListActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		ListView list = screen.findViewById(R.id.applist);
		// Polls up to 500 times at 10 ms each, about five seconds, until the list has an adapter.
		// Sleeping lets work on other threads advance, and idling runs what they posted to the
		// main looper.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A final idle runs anything posted after the adapter was set, so the rows are laid out
		// when the screen is returned.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	static List<String> shownLabels(HiddenAppListActivity screen)
	{
		ListView list = screen.findViewById(R.id.applist);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
		{
			// Items are read through the ListView, so only what the adapter currently offers,
			// after any filter, is listed.
			labels.add(((AppEntry) list.getItemAtPosition(i)).getLabel());
		}
		return labels;
	}

	@Test
	public void startOpensHiddenScreenWithSavedApps() throws Exception
	{
		installApp("com.a", "Alpha", "com.a.Main", true);
		installApp("com.b", "Beta", "com.b.Main", true);
		// Gamma is launchable but not saved as hidden, so it must not appear among the labels.
		installApp("com.c", "Gamma", "com.c.Main", true);
		saveHidden("com.a", "com.b");

		HiddenAppListActivity screen = openHiddenScreen(startLauncher());

		List<String> labels = shownLabels(screen);
		assertEquals(2, labels.size());
		assertTrue(labels.contains("Alpha") && labels.contains("Beta"));
		ListView list = screen.findViewById(R.id.applist);
		// Two child views means both rows were actually laid out, not only counted.
		assertEquals(2, list.getChildCount());
		// A left compound drawable on the first row shows that icons reached the adapter.
		assertNotNull(((TextView) list.getChildAt(0)).getCompoundDrawables()[0]);
		// The InterstitialAd stub's show() toasts "Ad: " plus its unit id, so this toast shows
		// that the screen displayed its ad.
		assertTrue(ShadowToast.showedToast("Ad: YOUR_AD_UNIT_ID"));
	}
}
