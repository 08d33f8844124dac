// Stand-in for the AdMob ad service's interstitial (an ad service, not rebuilt here). A load posts
// onAdLoaded on the main thread, or onAdFailedToLoad when there is no connected network or the ad
// unit id is empty; show() of a loaded ad calls onAdOpened, then posts onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The listener, through which the ad reports a user's click (onAdLeftApplication). */
	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		// A missing unit id arrives here as onAdFailedToLoad(1), where AdMob's loadAd throws
		// IllegalStateException.
		deliver(context, adUnitId, adListener, this);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		adListener.onAdOpened();
		// onAdClosed is posted at once, without waiting for the user to close the ad as AdMob
		// does.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdClosed();
			}
		});
	}

	static void deliver(final Context context, final String adUnitId, final AdListener listener, final InterstitialAd interstitial) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					// 2: the service's code for a network error
					listener.onAdFailedToLoad(2);
				} else if (adUnitId == null || adUnitId.isEmpty()) {
					// 1: the service's code for an invalid request
					listener.onAdFailedToLoad(1);
				} else {
					if (interstitial != null) {
						interstitial.loaded = true;
					}
					listener.onAdLoaded();
				}
			}
		});
	}
}
