/*
 * Receives the broadcast fired by an alarm that FGLConnector scheduled and posts a notification
 * built from its title and message extras. Separately, it holds a static flag that the banner
 * callbacks set and clear and that isAdOverlayReady reads.
 */
package com.sysafen.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Posts the local notifications that FGLConnector schedules, and records whether a banner ad is
 * ready.
 */
public class FGLReceiver extends BroadcastReceiver {
	private static final String TAG = "FGLSDK::FGLReceiver";
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MESSAGE = "message";
	static final String CHANNEL_ID = "fgl_notifications";
	
	/**
	 * False until a banner reports ready; the network name is only logged.
	 */
	static boolean adBannerReady = false;
	
	public static void onAdBannerReady(Activity activity, String network) {
		Log.d(TAG, "banner ready: " + network);
		adBannerReady = true;
	}
	
	public static void onAdBannerUnavailable(Activity activity, String network) {
		Log.d(TAG, "banner unavailable: " + network);
		adBannerReady = false;
	}
	
	public static boolean isAdBannerReady() {
		return adBannerReady;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating an existing channel again leaves it as it is, so each broadcast can create
			// the channel before posting.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			
			Notification notification = new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(android.R.drawable.sym_def_app_icon)
					.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
					.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
					.setAutoCancel(true)
					.build();
			// The fixed ID 1 means each new notification replaces the previous one.
			manager.notify(1, notification);
		} catch (Exception ex) {
			// Any failure is logged and swallowed, so the broadcast itself never throws.
			Log.e(TAG, "exception in onReceive: " + ex.toString());
			ex.printStackTrace();
		}
	}
}
