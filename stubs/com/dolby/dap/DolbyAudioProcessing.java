// Stand-in for the Dolby audio processing device (a device, not rebuilt here). Getting it posts
// the client-connected and profile-selected callbacks on the main thread; release calls
// client-disconnected.
package com.dolby.dap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DolbyAudioProcessing {
	private static final String TAG = "DolbyAudioProcessing";

	public enum PROFILE {
		GAME, MOVIE, MUSIC, VOICE
	}

	private final OnDolbyAudioProcessingEventListener listener;

	private DolbyAudioProcessing(OnDolbyAudioProcessingEventListener listener) {
		this.listener = listener;
	}

	public static DolbyAudioProcessing getDolbyAudioProcessing(Context context, final PROFILE profile, final OnDolbyAudioProcessingEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onDolbyAudioProcessingClientConnected();
				listener.onDolbyAudioProcessingProfileSelected(profile);
			}
		});
		return new DolbyAudioProcessing(listener);
	}

	/**
	 * Only logs its name here, where the Dolby device suspends its audio session.
	 */
	public void suspendSession() {
		Log.d(TAG, "suspendSession");
	}

	public void restartSession() {
		Log.d(TAG, "restartSession");
	}

	public void release() {
		Log.d(TAG, "release");
		listener.onDolbyAudioProcessingClientDisconnected();
	}
}
