/*
 * Acts as the AIR native extension entry point: initialize and dispose only log, initialize adding
 * the connector version, and createContext logs and hands back a context.
 */
package com.sysafen.airconnector;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdsorbAirExtension implements FREExtension {

    private static final String AIR_CONNECTOR_VERSION = "1.7.1";

    public static final String CLASS_TAG = "AdsorbAirExtension";

	public FREContext createContext(String type) {
        Log.d(CLASS_TAG, "createContext");

		// Every call builds a new context; none is cached here.
		return new AdsorbAirExtensionContext();
	}

	public void initialize() {
		Log.d(CLASS_TAG, "initialize AIR connector version " + AIR_CONNECTOR_VERSION);
	}

	public void dispose() {
		Log.d(CLASS_TAG, "dispose");
	}

}
