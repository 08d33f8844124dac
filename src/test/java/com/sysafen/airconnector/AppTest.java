/*
 * Drives the connector's exported functions through AirHost.call under Robolectric and checks what
 * the ActionScript side would see. Status events are read with host.events() as "code:level"
 * strings, and each read drains them. Report lines are read per tag with AirHost.log. The tests
 * cover report logging, incentive prompts answered through RewardedAdTest's dialog helper, the
 * multiplayer lifecycle, values derived from the manifest and the FGLEventListener bridge.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.sysafen.connector.FGLEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	final AirHost host = new AirHost();

	@Test
	public void reportsAreLoggedWithTheirValues() {
		host.call("reportAchievement", "First win");
		host.call("reportPurchase", "Sword", 1.99);
		host.call("reportAttribution", "tracker", "user-42");
		host.call("reportGameEvent", "level_start");
		host.call("reportGameEventWithValue", "coins", "earned", 250);
		// Numbers keep the form they were passed in: the double 1.99 prints as 1.99 and the int
		// 250 as 250.
		assertEquals(List.of("achievement [First win]", "purchase [Sword, price: 1.99]", "attribution [tracker, user: user-42]",
				"game_event [level_start]", "game_event [coins, earned: 250]"), AirHost.log("FGLSDK::AdsorbEvent"));
	}

	@Test
	public void anIncentiveIsGrantedByYesOnly() {
		// The rate prompt is answered yes and the share prompt no, so only rate reads as granted.
		host.call("initialize");
		host.call("promptIncentive", "rate", "Rate us for 50 coins?");
		RewardedAdTest.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		host.call("promptIncentive", "share", "Share for 20 coins?");
		RewardedAdTest.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(host.call("isIncentiveRewardGranted", "rate").getAsBool());
		assertFalse(host.call("isIncentiveRewardGranted", "share").getAsBool());
	}

	@Test
	public void multiplayerGameStartsWithASeedAndEndsOnceOnly() {
		// Before showMultiplayerWall no game is running, so these three calls must produce neither
		// events nor log lines.
		host.call("updateMultiplayerScore", 5);
		host.call("completeMultiplayerGame", 5);
		host.call("cancelMultiplayerGame");
		assertEquals(List.of(), host.events());
		assertEquals(List.of(), AirHost.log("FGLSDK::AdsorbEvent"));

		host.call("showMultiplayerWall");
		String started = host.events().get(0);
		// The seed may be negative, and the same number must reappear in the multiplayer_started
		// log line.
		assertTrue(started.matches("onMultiplayerGameStarted:-?\\d+"));
		host.call("updateMultiplayerScore", 120);
		host.call("completeMultiplayerGame", 300);
		// A cancel after complete must not end the game a second time, so only one
		// onMultiplayerGameEnded arrives.
		host.call("cancelMultiplayerGame");
		assertEquals(List.of("onMultiplayerGameEnded:"), host.events());
		assertEquals(List.of("multiplayer_started [seed: " + started.split(":")[1] + "]", "multiplayer_score [120]",
				"multiplayer_completed [final score: 300]"), AirHost.log("FGLSDK::AdsorbEvent"));

		// A new wall starts a fresh game that cancel can end; get(1) skips that game's start
		// event.
		host.call("showMultiplayerWall");
		host.call("cancelMultiplayerGame");
		assertEquals("onMultiplayerGameEnded:", host.events().get(1));
	}

	@Test
	public void appVersionAndMarketComeFromTheManifest() {
		host.call("initialize");
		// These values are expected to come from the test application's manifest.
		assertEquals("1.0.1", host.call("getAppVersionName").getAsString());
		assertEquals(101, host.call("getAppVersionCode").getAsInt());
		assertEquals("google", host.call("getMarket").getAsString());
	}

	@Test
	public void eachListenerMethodReachesTheHostAsAStatusEvent() throws Exception {
		List<String> expected = new ArrayList<String>();
		// Calls every public method of FGLEventListener on the context, passing 42 where the first
		// parameter is an int and "x" otherwise. Each call must arrive, in the same order, as one
		// status event named after the method, with that argument as its level.
		for (Method method : FGLEventListener.class.getMethods()) {
			Object[] args = method.getParameterCount() == 0 ? new Object[0]
					: new Object[] { method.getParameterTypes()[0] == int.class ? (Object) 42 : "x" };
			method.invoke(host.context, args);
			expected.add(method.getName() + ":" + (args.length == 0 ? "" : args[0]));
		}
		// Pins the listener at 23 methods, so a change to its interface fails here.
		assertEquals(23, expected.size());
		assertEquals(expected, host.events());
	}
}
