/*
 * Shows the launcher's hidden apps in a searchable list and lets the user launch, inspect,
 * uninstall or unhide each one. onCreate wires the views and listeners and points allApps at
 * LauncherActivity.hiddenApps, but the list gets its adapter only after the first window-focus
 * change starts LoadIconsTask, whose completion attaches it. Typing in the search box rebuilds
 * filteredApps from allApps by case-insensitive label match. Unhiding removes the package from
 * LauncherActivity.hiddenPackages, saves that list to shared preferences and sets resultChanged,
 * so leaving with Back sets a result code. An interstitial ad is requested on creation and shown
 * as soon as it arrives.
 */
package com.normero.i5theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiddenAppListActivity extends Activity implements View.OnClickListener
{

	ListView	listView;

	Button		changePasswordButton;

	/**
	 * Set when a package is unhidden; onBackPressed sets a result only when this is true.
	 */
	boolean		resultChanged	= false;

	boolean		loaded			= false;

	private InterstitialAd interstitialAd ;
	AdRequest adRequest ;
	/**
	 * Replaced in onCreate by the launcher's own hidden-app list, which is the same list object,
	 * so removals here also change LauncherActivity.hiddenApps.
	 */
	private List<AppEntry> allApps = new ArrayList<AppEntry>();
	private List<AppEntry> pendingApps = new ArrayList<AppEntry>();
	/**
	 * Reused for every search: it is cleared and refilled on each text change, then handed to the
	 * adapter.
	 */
	private ArrayList<AppEntry> filteredApps = new ArrayList<AppEntry>();
	EditText searchBox;

	Boolean dirtyFlag = false;
	AppListAdapter adapter;
	ArrayList<String> pendingPackages = new ArrayList<String>();
	Handler handler = new Handler();
	/**
	 * Maps package name to icon and is rebuilt by LoadIconsTask; a null value means no icon could
	 * be loaded for that package.
	 */
	Map<String, Drawable> iconCache;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hidden);
		changePasswordButton = findViewById(R.id.change_password);		
		interstitialAd = new InterstitialAd(this,"YOUR_AD_UNIT_ID");	 
		adRequest = new AdRequest();
        interstitialAd.loadAd(adRequest) ;
        // The listener shows the interstitial as soon as an ad is received; the other callbacks do
        // nothing.
        interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				interstitialAd.show() ;				
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
				
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				
			}
		});

		changePasswordButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(HiddenAppListActivity.this,
						ChangePasswordDialog.class));

			}
		});

		pendingPackages.clear();
		// Makes the first onWindowFocusChanged start the icon load.
		needsIconLoad = true;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;

		listView = findViewById(R.id.applist);
		Log.d("", "hidden apps size="+LauncherActivity.hiddenApps.size());
		allApps = LauncherActivity.hiddenApps;
		searchBox = findViewById(R.id.search_box);
		// The adapter is not attached to listView here; LoadIconsTask attaches it once the icons
		// are loaded.
		adapter = new AppListAdapter(getApplicationContext());
		spinRefreshIcon();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				AppEntry entry = (AppEntry) parent.getItemAtPosition(pos);

				// Launch is tried in up to three ways: the package's launch intent, then an intent
				// whose action is the package name when there is no launch intent, and last an
				// explicit component built from the launcher's records.
				Intent launch = getPackageManager().getLaunchIntentForPackage(entry.getPackageName());

				ActivityNotFoundException launchError;
				if (launch != null)
				{
					try
					{
						startActivity(launch);
						return;
					}
					catch (ActivityNotFoundException e)
					{
						launchError = e;
					}
				}
				else
				{
					try
					{
						startActivity(new Intent(entry.getPackageName()));
						return;
					}
					catch (ActivityNotFoundException e)
					{
						launchError = e;
					}
				}

				// Fall back to the class name recorded for this package
				try
				{
					String className = "";
					// appPackages and appClassNames are parallel lists, so the class name at the
					// index of the matching package is used; it stays empty when no package
					// matches.
					for (int index = 0; index < LauncherActivity.appPackages.size(); index++)
					{
						if (LauncherActivity.appPackages.get(index)
								.equals(entry.getPackageName()))
						{
							className = LauncherActivity.appClassNames
									.get(index);
							break;
						}
					}
					Intent i = new Intent();
					i.setComponent(new ComponentName(entry.getPackageName(),
							className));
					startActivity(i);
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
					Toast.makeText(HiddenAppListActivity.this, "Error launching app",
							Toast.LENGTH_SHORT).show();
				}
				launchError.printStackTrace();
				Log.e("ERROR",
						"Unable to launch '" + entry.getPackageName() + "': " + launchError
								.getMessage());
			}
		});

		registerForContextMenu(listView);
		searchBox.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				filteredApps.clear();
				// Matching is a case-insensitive substring test on the label: typing "ma" keeps
				// "Maps" and "Gmail", and an empty query keeps every entry.
				for(int i =0;i<allApps.size();i++)
				{
					Log.d("Editable",s.toString());
					Log.d("Editable",allApps.get(i).getLabel());
					if(allApps.get(i).getLabel().toLowerCase().contains(s.toString().toLowerCase()))
					{
						filteredApps.add(allApps.get(i));
					}
				}
				adapter.setEntries(filteredApps);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	int rotationAngle = 0;

	public void spinRefreshIcon()
	{
		// Turns 180 degrees about the view's centre, starting from the last end angle.
		// rotationAngle then cycles 0, 180, 0, so one call spins from 0 to 180 and the next from
		// 180 to 360.
		RotateAnimation rotate = new RotateAnimation(rotationAngle, rotationAngle + 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotationAngle = (rotationAngle + 180) % 360;

		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(500);
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);
	}

	@Override
	public void onClick(View v)
	{

	}

	int selectedPosition;
	private String selectedPackage;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		ListView lv = (ListView) v;
		// Stores the long-pressed row and its package so the dialog callbacks and
		// onContextItemSelected can act on them later.
		selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		AppEntry entry = (AppEntry) lv.getItemAtPosition(selectedPosition);
		selectedPackage = entry.getPackageName();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		try
		{

			PackageManager pManager = getPackageManager();

			// A custom title with the app's label and icon is built only for packages that have a
			// launch intent; otherwise the dialog has no title.
			Intent launch = pManager.getLaunchIntentForPackage(selectedPackage);
			if (launch != null)
			{

				try
				{
					ApplicationInfo appInfo = pManager.getApplicationInfo(
							selectedPackage, 0);
					Drawable ic = appInfo.loadIcon(getPackageManager());

					TextView tv = new TextView(this);
					tv.setText(entry.getLabel());
					tv.setBackgroundColor(Color.parseColor("#157efb"));
					tv.setPadding(10, 10, 10, 10);
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.parseColor("#e1e3e4"));
					tv.setTextSize(20);
					tv.setCompoundDrawablesWithIntrinsicBounds(ic, null, null, null);					
					builder.setCustomTitle(tv);
				}
				catch (Exception e)
				{

					e.printStackTrace();

					pManager.getActivityIcon(launch);

				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("ERROR", "Unable to find icon for package '" + selectedPackage + "': " + e.getMessage());
		}
		
		// Item order matters: the click handler below maps index 0 to app info, 1 to uninstall and
		// 2 to unhide.
		MenuAdapter menuAdapter = new MenuAdapter(this);

		menuAdapter.add(getString(R.string.app_info));
		menuAdapter.add(getString(R.string.unistall));
		menuAdapter.add(getString(R.string.unhide));
		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int item)
			{

				if (item == 0)
				{
					openAppDetails(HiddenAppListActivity.this, selectedPackage);
				}
				else if (item == 1)
				{
					if (selectedPackage != null)
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_DELETE);
							// ACTION_DELETE with a package: URI asks the system to uninstall that
							// package; a failure to start it is only logged.
							intent.setData(Uri.parse("package:" + selectedPackage));
							startActivity(intent);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else if (item == 2)
				{
					resultChanged = true;
					// The change is saved to preferences before the on-screen list is updated.
					LauncherActivity.hiddenPackages.remove(selectedPackage);
					saveHiddenList();
					// selectedPosition is a position in the list on screen, which a search may have
					// filtered, so the entry shown there is the one removed from allApps.
					allApps.remove(listView.getItemAtPosition(selectedPosition));
					adapter.setEntries(allApps);
					adapter.notifyDataSetChanged();
				}
			}
		});

		final AlertDialog dialog = builder.create();

		dialog.show();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Handles the same three actions as the dialog, keyed by menu item ID instead of by
		// position.
		switch (item.getItemId())
		{
			case R.id.app_info:
			{
				openAppDetails(HiddenAppListActivity.this, selectedPackage);
				break;
			}

			case R.id.app_uninstall:
			{
				if (selectedPackage != null)
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(Uri.parse("package:" + selectedPackage));
						startActivity(intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
			case R.id.unhide:
			{
				resultChanged = true;
				LauncherActivity.hiddenPackages.remove(selectedPackage);
				saveHiddenList();
				allApps.remove(listView.getItemAtPosition(selectedPosition));
				adapter.setEntries(allApps);
				adapter.notifyDataSetChanged();
				break;
			}
		}

		return true;

	}

	public static void openAppDetails(final Context context, String packageName)
	{

		final Intent i = new Intent();

		int apiLevel = Build.VERSION.SDK_INT;

		// API 9 and above open the details screen with a package URI. API 8 passes the package
		// under the "pkg" extra, and older releases pass it under the longer extra name, both to
		// the settings Install activity.
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD)
		{ // 2.3 and above
			i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			i.setData(Uri.fromParts("package", packageName, null));
		}
		else
		{ // below 2.3
			final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
			i.setAction(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings", "com.android.settings.Install");
			i.putExtra(appPkgName, packageName);
		}
		context.startActivity(i);
	}

	private class LoadIconsTask extends AsyncTask<AppEntry, Void, Void>
	{

		/**
		 * Runs on a worker thread with the snapshot array of allApps taken in
		 * onWindowFocusChanged.
		 */
		protected Void doInBackground(AppEntry... e)
		{
			return loadIcons(e);
		}

		protected void onPostExecute(Void result)
		{
			refreshList(result);
		}

		protected Void loadIcons(AppEntry... apps)
		{
			// A fresh map is made on each run, so icons from an earlier run are dropped.
			iconCache = new HashMap<String, Drawable>();

			for (AppEntry e : apps)
			{
				PackageManager pManager = getApplicationContext().getPackageManager();
				String packageName = e.getPackageName();

				Drawable icon = null;
				try
				{
					// A package with no launch intent, or one that is not found, still gets an
					// entry, holding a null icon, rather than being skipped.
					Intent launch = pManager.getLaunchIntentForPackage(packageName);
					if (launch != null)
					{
						ApplicationInfo appInfo = pManager.getApplicationInfo(packageName, 0);
						icon = appInfo.loadIcon(getPackageManager());
					}
				}
				catch (PackageManager.NameNotFoundException e2)
				{
					Log.e("ERROR", "Unable to find icon for package '" + packageName + "': " + e2.getMessage());
				}

				iconCache.put(e.getPackageName(), icon);
			}
			adapter.setIcons(iconCache);
			return null;
		}

		/**
		 * Runs on the UI thread after loading; setting the adapter here is what first makes the
		 * list visible.
		 */
		protected void refreshList(Void result)
		{
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
	}

	boolean needsIconLoad = true;
	private int screenHeight;

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Runs once: the flag is cleared after the first focus change, whether focus was gained or
		// lost, so later focus changes do not reload icons.
		if (needsIconLoad)
		{
			adapter.setEntries(allApps);
			new LoadIconsTask().execute(allApps.toArray(new AppEntry[0]));
			needsIconLoad = false;
		}
	}

	public boolean saveHiddenList()
	{
		// Writes the count under hide_size and each package under hide_<index>; for example, three
		// hidden packages give hide_size 3 and the keys hide_0 to hide_2. commit writes
		// synchronously and returns whether it succeeded.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("hide_size", LauncherActivity.hiddenPackages.size());
		for (int i = 0; i < LauncherActivity.hiddenPackages.size(); i++)
		{
			editor.remove("hide_" + i);
			editor.putString("hide_" + i, LauncherActivity.hiddenPackages.get(i));
		}
		return editor.commit();
	}

	@Override
	public void onBackPressed()
	{
		// The result code is set only after an unhide, so the caller can tell whether the hidden
		// list changed.
		if (resultChanged)
		{
			setResult(16);
		}
		super.onBackPressed();
	}
}
