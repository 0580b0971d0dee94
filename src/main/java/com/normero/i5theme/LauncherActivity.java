/*
 * Fills four static lists that other screens read, then starts the hidden-apps screen and closes
 * itself as soon as that screen returns. appPackages and appClassNames run in parallel, so index i
 * of each describes the same launcher activity. hiddenApps holds only launchable apps whose
 * package is in hiddenPackages, in the order the package manager returns them.
 */
package com.normero.i5theme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: loads the launchable apps and the saved hidden list, then opens the hidden-apps
 * screen and finishes when it returns.
 */
public class LauncherActivity extends Activity
{

	public static List<AppEntry>	hiddenApps		= new ArrayList<AppEntry>();

	public static List<String>		hiddenPackages	= new ArrayList<String>();

	public static List<String>		appPackages		= new ArrayList<String>();

	public static List<String>		appClassNames	= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The saved list is read in the format that HiddenAppListActivity.saveHiddenList writes.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The lists are static and outlive the activity, so they are cleared first; otherwise a
		// second start would add duplicates.
		hiddenPackages.clear();
		for (int i = 0; i < prefs.getInt("hide_size", 0); i++)
		{
			// A missing hide_i key gives an empty string; with no hide_size saved the count is 0
			// and the list stays empty.
			hiddenPackages.add(prefs.getString("hide_" + i, ""));
		}

		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pManager = getPackageManager();
		appPackages.clear();
		appClassNames.clear();
		hiddenApps.clear();
		for (ResolveInfo info : pManager.queryIntentActivities(main, 0))
		{
			String packageName = info.activityInfo.packageName;
			appPackages.add(packageName);
			appClassNames.add(info.activityInfo.name);
			// A saved package that is no longer launchable stays in hiddenPackages but gets no
			// AppEntry.
			if (hiddenPackages.contains(packageName))
			{
				hiddenApps.add(new AppEntry(info.loadLabel(pManager).toString(), packageName));
			}
		}

		startActivityForResult(new Intent(this, HiddenAppListActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code, result and data are ignored, so any return, a cancel included, ends
		// the launcher.
		finish();
	}
}
