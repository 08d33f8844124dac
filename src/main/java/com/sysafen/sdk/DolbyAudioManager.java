/*
 * Turns on Dolby audio processing when the app's manifest meta-data asks for a profile, then
 * pauses, resumes and releases it along with the host's lifecycle. One shared instance from
 * getInstance holds the processing handle and a connected flag. onCreate must run first to create
 * the handle, and the pause, resume and destroy hooks do nothing while it is null. The library
 * reports connection changes through the listener methods, and those decide whether suspend and
 * restart are sent.
 */
package com.sysafen.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dolby.dap.DolbyAudioProcessing;
import com.dolby.dap.OnDolbyAudioProcessingEventListener;

public class DolbyAudioManager implements OnDolbyAudioProcessingEventListener {
	
	private static final String TAG = "FGLSDK::DolbyAudioManager";
	
	static DolbyAudioManager mInstance;
	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards.
	 */
	public static DolbyAudioManager getInstance() {
		if (mInstance == null) {
			mInstance = new DolbyAudioManager();
		}
        return mInstance;		
	}	
    
    /**
     * Null until onCreate obtains it, and null again after onDestroy releases it.
     */
    DolbyAudioProcessing mDolbyAudioProcessing;
    /**
     * Set by the connect and disconnect callbacks; session suspend and restart are sent only while
     * it is true.
     */
    boolean mInitialized;
    
    public void onCreate(Context context) {
        Log.d(TAG, "onCreate");
        
        String profileString = null;
        // A missing package entry or an absent meta-data bundle throws here, which leaves
        // profileString null so it is reported as not configured.
        try {
            ApplicationInfo ai;
            ai = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), 
                                PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            profileString = ai.metaData.getString("fgl.dolby.profile");
        } catch (Exception ex) {

        }

        if (profileString != null) {
            // GAME is the fallback: matching is case-insensitive, so "Music" selects MUSIC, while
            // "game" or unknown text such as "loud" stays GAME.
            DolbyAudioProcessing.PROFILE profile = DolbyAudioProcessing.PROFILE.GAME;
            if (profileString.equalsIgnoreCase("movie")) {
                profile = DolbyAudioProcessing.PROFILE.MOVIE;
            }
            if (profileString.equalsIgnoreCase("music")) {
                profile = DolbyAudioProcessing.PROFILE.MUSIC;
            }
            if (profileString.equalsIgnoreCase("voice")) {
                profile = DolbyAudioProcessing.PROFILE.VOICE;
            }
            Log.d(TAG, "requested profile: " + profileString + " = " + profile);
            
            try {
                Log.d(TAG, "initialize Dolby audio processing");
                mDolbyAudioProcessing = DolbyAudioProcessing.getDolbyAudioProcessing(context, profile, this);
            } catch (Exception ex) {
                Log.d(TAG, "exception initializing Dolby audio processing: " + ex.toString());
            } catch (java.lang.Error er) {
                Log.d(TAG, "error while initializing Dolby audio processing: " + er.toString());
            }
            // The handle stays null after any failure, so the impression is logged only when
            // processing was actually obtained.
            if (mDolbyAudioProcessing != null) {
                Log.d(TAG, "Dolby audio processing initialized");
           
                // log impression
                AdsorbEvent.logImpression("dolby_enable_game_audio", "dolby");
            } else {
                Log.d(TAG, "Dolby audio processing not available");      
            }
        
        } else {
            Log.d(TAG, "not configured");
        }
    }

    public void onDestroy(Context activity) {
        if (mDolbyAudioProcessing != null) {
            Log.d(TAG, "onDestroy");
            
            try {
                mDolbyAudioProcessing.release();
            } catch (Exception ex) {
                Log.d(TAG, "exception in onDestroy: " + ex.toString());
            } catch (java.lang.Error er) {
                Log.d(TAG, "error while initializing Dolby audio processing: " + er.toString());
            }
            // Clearing the handle makes later pause and resume calls no-ops.
            mDolbyAudioProcessing = null;
        }
    }

    public void onPause(Context activity) {
        if (mDolbyAudioProcessing != null) {
            Log.d(TAG, "onPause");
            
            try {
                // Before the connected callback arrives, or after a disconnect, the session is
                // left alone.
                if (mInitialized) {
                    mDolbyAudioProcessing.suspendSession();
                }
            } catch (Exception ex) {
                Log.d(TAG, "exception in onPause: " + ex.toString());
            } catch (java.lang.Error er) {
                Log.d(TAG, "error while initializing Dolby audio processing: " + er.toString());
            }
        }
    }

    public void onResume(Context activity) {
        if (mDolbyAudioProcessing != null) {
            Log.d(TAG, "onResume");
            
            try {
                if (mInitialized) {
                    mDolbyAudioProcessing.restartSession();
                }
            } catch (Exception ex) {
                Log.d(TAG, "exception in onResume: " + ex.toString());
            } catch (java.lang.Error er) {
                Log.d(TAG, "error while initializing Dolby audio processing: " + er.toString());
            }
        }
    }    
    
    //==========================================================
    // OnDolbyAudioProcessingEventListener
    //==========================================================
    
    @Override
    public void onDolbyAudioProcessingClientConnected() {
        Log.d(TAG, "onDolbyAudioProcessingClientConnected");
        mInitialized = true;
    }

    @Override
    public void onDolbyAudioProcessingClientDisconnected() {
        Log.d(TAG, "onDolbyAudioProcessingClientDisconnected");
        mInitialized = false;
    }

    @Override
    public void onDolbyAudioProcessingEnabled(boolean enabled) {
        Log.d(TAG, "onDolbyAudioProcessingEnabled: " + enabled);
    }

    @Override
    public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile) {
        Log.d(TAG, "onDolbyAudioProcessingProfileSelected: " + profile);
    }
}
