/*
 * Answers the showAd command by showing the loaded interstitial and marking the preroll as done,
 * or by reporting that nothing was loaded.
 */
package com.sysafen.sdk.showAd;

import android.app.Activity;
import android.util.Log;

/**
 * The showAd command shows the preroll: the first interstitial. Until it ran, AdAdMob.showAd
 * holds loaded ads back.
 */
public class CommandShowAdHandler {
	private static final String TAG = "FGLSDK::CommandShowAdHandler";
	
	static boolean firstInterstitialDisplayed = false;
	
	public static boolean isFirstInterstitialDisplayed() {
		return firstInterstitialDisplayed;
	}
	
	/** Returns the command's answer. */
	public static String handle(Activity activity, String param) {
		Log.d(TAG, "showAd: " + param);
		// With no interstitial loaded, the flag stays false, so a later showAd command can still
		// run the preroll.
		if (AdAdMob.isReady && AdAdMob.mInterstitial.isLoaded()) {
			firstInterstitialDisplayed = true;
			AdAdMob.showAd(activity);
			return "showAd: shown";
		}
		return "showAd: no ad loaded";
	}
}
