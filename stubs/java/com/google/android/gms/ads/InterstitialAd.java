// Stand-in for Play services ads: an interstitial whose load finishes on the main thread and
// whose show() only logs (tag "Ads", "Interstitial shown: <ad unit id>"); one load, one show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				// Read now, not when loadAd was called: callers may set the listener afterwards.
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		// An ad is shown once; another needs another load.
		loaded = false;
		Log.i("Ads", "Interstitial shown: " + adUnitId);
	}
}
