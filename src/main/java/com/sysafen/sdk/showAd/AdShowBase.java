/*
 * Static relay between the ad code in this package and FGLConnector. Each callback is logged with
 * its network's name before it is passed on, so the log shows the order in which networks
 * reported.
 */
package com.sysafen.sdk.showAd;

import android.app.Activity;
import android.util.Log;

import com.sysafen.connector.FGLConnector;

/**
 * What every ad network reports: received, failed and succeeded (closed) go on to FGLConnector,
 * showing and clicked are logged.
 */
public class AdShowBase {
	private static final String TAG = "FGLSDK::AdShowBase";
	
	protected static Activity adActivity;
	
	static void adReceived(Activity activity, String network) {
		Log.d(TAG, "adReceived: " + network);
		FGLConnector.adReceived(network);
	}
	
	static void adFailed(Activity activity, String network) {
		Log.d(TAG, "adFailed: " + network);
		FGLConnector.adFailed(network);
	}
	
	/**
	 * FGLConnector treats success as the ad's close, which grants any pending reward.
	 */
	static void adSucceeded(Activity activity, String network) {
		Log.d(TAG, "adSucceeded: " + network);
		FGLConnector.adSucceeded(network);
	}
	
	static void adShowing(Activity activity, String network) {
		Log.d(TAG, "adShowing: " + network);
	}
	
	static void adClicked(Activity activity, String network) {
		Log.d(TAG, "adClicked: " + network);
	}
}
