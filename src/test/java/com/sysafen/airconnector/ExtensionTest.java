/*
 * Checks the extension object and its context. createContext yields a new context, the function
 * table holds 69 entries, and logMessage writes to the caller's tag. The second test follows
 * initialize into ad loading and Dolby audio, then drives the activity through Robolectric's
 * controller to check which Dolby session call each lifecycle step makes.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	final AirHost host = new AirHost();

	@Test
	public void extensionBuildsContextsWithTheWholeFunctionTable() {
		assertNotSame(host.context, host.extension.createContext(""));
		assertEquals(69, host.context.getFunctions().size());
		assertTrue(host.context.getFunctions().keySet().containsAll(List.of("initialize", "showInterstitialAd",
				"executeCommand", "showAdOverlay", "getMarket", "getAppVersionCode", "logMessage")));
		host.call("logMessage", "GameTag", "level two started");
		assertEquals(List.of("level two started"), AirHost.log("GameTag"));
		host.extension.dispose();
		assertTrue(AirHost.log(AdsorbAirExtension.CLASS_TAG).containsAll(List.of("initialize AIR connector version 1.7.1", "createContext", "dispose")));
	}

	@Test
	public void initializeLoadsTheAdsAndFollowsTheActivityWithDolby() {
		host.call("initialize");
		assertEquals(List.of("onInterstitialAdsAvailable:"), host.events());
		assertTrue(host.call("isAdOverlayReady").getAsBool());
		assertTrue(AirHost.log("FGLSDK::DolbyAudioManager").contains("onDolbyAudioProcessingProfileSelected: GAME"));

		// The sequence pause, resume, pause, stop, destroy must map to suspend, restart, suspend,
		// release; stop adds no call of its own.
		host.controller.pause().resume().pause().stop().destroy();
		assertEquals(List.of("suspendSession", "restartSession", "suspendSession", "release"), AirHost.log("DolbyAudioProcessing"));
	}
}
