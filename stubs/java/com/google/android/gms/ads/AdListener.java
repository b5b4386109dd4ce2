// Stand-in for Play services ads: the listener an interstitial tells when its ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
