// Stand-in for the AIR runtime's extension context (the host program, not rebuilt here).
// The host hands in its activity and reads the status events in the order they were dispatched.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Called by the host: the activity the extension runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// Only stores the pair for getStatusEvents; the AIR runtime instead delivers it to
		// ActionScript as a StatusEvent.
		statusEvents.add(new String[] { code, level });
	}

	/** Read by the host: each dispatched event as { code, level }. */
	public List<String[]> getStatusEvents() {
		return statusEvents;
	}
}
