// Stand-in for the legacy Google AdMob SDK, which no registry here serves: no ad service is reached.
// loadAd answers later on the main thread with onReceiveAd; show() puts up a toast naming the ad unit.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd implements Ad
{

	private Activity	activity;

	private String		adUnitId;

	private AdListener	listener;

	public InterstitialAd(Activity activity, String adUnitId)
	{
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The request is ignored and the load always succeeds, unlike the SDK, which may call
	 * onFailedToReceiveAd.
	 */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{

			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void show()
	{
		Toast.makeText(activity, "Ad: " + adUnitId, Toast.LENGTH_SHORT).show();
	}
}
