/*
 * Writes analytics events as debug log lines under one tag. logImpression creates a tracker that
 * later events can name.
 */
package com.sysafen.sdk;

import android.util.Log;

import com.sysafen.adsorb.tracking.ImpressionTracker;

/**
 * The event log: one log line per event, naming the impression it belongs to when there is one.
 */
public class AdsorbEvent {
	private static final String TAG = "FGLSDK::AdsorbEvent";
	
	public static ImpressionTracker logImpression(String type, String network) {
		ImpressionTracker tracker = new ImpressionTracker(type, network);
		Log.d(TAG, "start " + tracker);
		return tracker;
	}
	
	public static void logEvent(ImpressionTracker tracker, String event) {
		logEvent(tracker, event, null);
	}
	
	/**
	 * For example, event achievement with detail level1 and no tracker logs "achievement
	 * [level1]". A null detail or tracker drops that part.
	 */
	public static void logEvent(ImpressionTracker tracker, String event, String detail) {
		Log.d(TAG, event + (detail != null ? " [" + detail + "]" : "") + (tracker != null ? " for " + tracker : ""));
	}
}
