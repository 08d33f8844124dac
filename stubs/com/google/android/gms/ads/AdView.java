// Stand-in for the AdMob ad service's banner view (an ad service, not rebuilt here). A load posts
// onAdLoaded on the main thread, or onAdFailedToLoad when there is no connected network or the ad
// unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		// Ignores the size, which AdMob stores; only sets a minimum height.
		setMinimumHeight(50);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		InterstitialAd.deliver(getContext(), adUnitId, adListener, null);
	}
}
