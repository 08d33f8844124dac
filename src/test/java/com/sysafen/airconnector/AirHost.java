/*
 * Drives the extension under Robolectric the way the AIR runtime would. The constructor clears the
 * SDK's static state, creates the extension's context and gives it a set-up activity. call
 * converts plain Java values to FREObjects, invokes the named function and runs the main looper so
 * posted work finishes. Status events accumulate in the context. events returns only those not yet
 * read, and prerolled runs the usual start-up calls and discards their events.
 */
package com.sysafen.airconnector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the AIR runtime's part: loads the extension, hands its context an activity, calls the
 * context's functions by name and reads the status events they cause.
 */
public class AirHost {
	public final AdsorbAirExtension extension = new AdsorbAirExtension();
	public final FREContext context;
	/**
	 * setup() takes the activity through create, start and resume, so the context receives a
	 * running activity.
	 */
	public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	public final Activity activity = controller.get();
	/**
	 * Index of the first status event that events has not yet returned.
	 */
	private int eventsRead = 0;

	public AirHost() {
		try {
			// Runs before the extension is initialized, so nothing it does sees state left by an
			// earlier test.
			resetSdk();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
	}

	/** Calls a function with ActionScript-like arguments (String, Boolean, Integer, Double or null), then lets the main looper run. */
	public FREObject call(String name, Object... args) {
		FREObject[] freArgs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			// Any other type, null included, becomes a null FREObject.
			freArgs[i] = a instanceof String ? FREObject.newObject((String) a)
					: a instanceof Boolean ? FREObject.newObject((Boolean) a)
					: a instanceof Integer ? FREObject.newObject((Integer) a)
					: a instanceof Double ? FREObject.newObject((Double) a) : null;
		}
		// The name must be a key of getFunctions; AirHostExample checks this before calling.
		FREObject result = context.getFunctions().get(name).call(context, freArgs);
		idle();
		return result;
	}

	/** initialize, then the preroll (executeCommand showAd), with their events read. */
	public AirHost prerolled() {
		call("initialize");
		// The null is the command's param.
		call("executeCommand", "showAd", null);
		// Discards the start-up events, so a test's first events() call sees only its own events.
		events();
		return this;
	}

	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The status events since the last read, each as "code:level". */
	public List<String> events() {
		List<String> events = new ArrayList<String>();
		List<String[]> all = context.getStatusEvents();
		// For example, with 5 events of which 3 were already read, this returns events 3 and 4 and
		// leaves the cursor at 5.
		for (; eventsRead < all.size(); eventsRead++) {
			events.add(all.get(eventsRead)[0] + ":" + all.get(eventsRead)[1]);
		}
		return events;
	}

	/**
	 * The SDK keeps its state in static fields, and Robolectric keeps a class loaded from one
	 * test to the next: clear them (and the fields of objects held in static final fields).
	 */
	private static void resetSdk() throws ReflectiveOperationException {
		for (String name : new String[] { "com.sysafen.sdk.showAd.AdShowBase", "com.sysafen.sdk.showAd.AdAdMob",
				"com.sysafen.sdk.showAd.CommandShowAdHandler", "com.sysafen.sdk.FGLReceiver",
				"com.sysafen.sdk.DolbyAudioManager", "com.sysafen.connector.FGLConnector" }) {
			for (Field field : Class.forName(name).getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				// Non-final statics are reset. Final ones cannot be, but when one holds an
				// instance of a nested class, such as FGLConnector's rewarded ads, that instance's
				// non-final fields are reset instead; its final kind and callbacks are kept.
				if (!Modifier.isFinal(field.getModifiers())) {
					clear(field, null);
				} else if (field.getType().getDeclaringClass() != null) {
					Object held = field.get(null);
					for (Field inner : field.getType().getDeclaredFields()) {
						if (!Modifier.isFinal(inner.getModifiers())) {
							inner.setAccessible(true);
							clear(inner, held);
						}
					}
				}
			}
		}
	}

	private static void clear(Field field, Object target) throws ReflectiveOperationException {
		Class<?> type = field.getType();
		if (!field.getName().startsWith("__")) {
			// A boxed Boolean becomes FALSE. A primitive takes its default value, 0 or false, read
			// from a new one-element array. Anything else becomes null. Fields whose names start
			// with __ are left alone.
			field.set(target, type == Boolean.class ? Boolean.FALSE : type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
		}
	}
}
