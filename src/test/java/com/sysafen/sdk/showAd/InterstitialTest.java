/*
 * Checks interstitials end to end. A show before the preroll fails, the showAd command acts as the
 * preroll, and a failed load is retried by the next show. A game screen without ads, or a
 * suspension of ads, makes shows fail until it is lifted. FAILED and SHOWN are the event lists for
 * a refused show and a completed one, and each test drains events between steps.
 */
package com.sysafen.sdk.showAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sysafen.airconnector.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	static final List<String> FAILED = List.of("onInterstitialAdFailed:");
	static final List<String> SHOWN = List.of("onInterstitialAdDismissed:", "onInterstitialAdsAvailable:");
	final AirHost host = new AirHost();

	@Test
	public void interstitialFailsBeforeThePrerollThenShowsAndItsClickReportsIncome() {
		host.call("initialize");
		host.events();
		// Right after initialize, a show made before the showAd command must fail.
		host.call("showInterstitialAd");
		assertEquals(FAILED, host.events());

		host.call("executeCommand", "showAd", null);
		host.events();
		host.call("showInterstitialAd");
		assertEquals(SHOWN, host.events());
		// Fires the listener of AdAdMob's static interstitial as a tap that leaves the app, which
		// must log 0.01 as income.
		AdAdMob.mInterstitial.getAdListener().onAdLeftApplication();
		assertTrue(AirHost.log("FGLSDK::AdsorbEvent").contains("ad_income [0.01]"));
	}

	@Test
	public void aFailedLoadIsRequestedAgainByTheNextShow() {
		ConnectivityManager connectivity = host.activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager shadow = shadowOf(connectivity);
		// With no active network, initialize fails to load and reports it; the network is restored
		// before the next show.
		shadow.setActiveNetworkInfo(null);
		host.call("initialize");
		assertEquals(FAILED, host.events());
		shadow.setActiveNetworkInfo(network);
		host.call("showInterstitialAd");
		// The show still fails but starts a new load, whose success arrives as interstitials
		// available, so the command can then show the ad.
		assertEquals(List.of("onInterstitialAdFailed:", "onInterstitialAdsAvailable:"), host.events());
		host.call("executeCommand", "showAd", null);
		assertEquals("onCommandResultReceived:showAd: shown", host.events().get(0));
	}

	@Test
	public void commandsAreAnswered() {
		// Before initialize no ad is loaded, whatever the command's second argument.
		host.call("executeCommand", "showAd", "preroll");
		assertEquals(List.of("onCommandResultReceived:showAd: no ad loaded"), host.events());
		host.call("initialize");
		host.events();
		host.call("executeCommand", "showAd", "preroll");
		// The command's result is sent before the dismissal events of the ad it showed.
		assertEquals(List.of("onCommandResultReceived:showAd: shown", "onInterstitialAdDismissed:", "onInterstitialAdsAvailable:"), host.events());
		host.call("executeCommand", "dance", null);
		// An unknown command is answered with its name, not ignored.
		assertEquals(List.of("onCommandResultReceived:unknown command: dance"), host.events());
	}

	@Test
	public void aGameScreenWithoutAdsMakesAdsFailUntilItIsLeft() {
		host.prerolled();
		host.call("enterGameScreen", "level 1", false);
		host.call("showInterstitialAd");
		assertEquals(FAILED, host.events());
		host.call("leaveGameScreen");
		host.call("showInterstitialAd");
		assertEquals(SHOWN, host.events());
		// Only the game_screen lines are compared, since other reports go to the same tag.
		assertEquals(List.of("enter_game_screen [level 1, ads allowed: false]", "leave_game_screen [level 1]"),
				AirHost.log("FGLSDK::AdsorbEvent").stream().filter(line -> line.contains("game_screen")).toList());
	}

	@Test
	public void suspendedAdsFailUntilZeroHoursLiftsIt() {
		host.prerolled();
		// A suspension of 2 hours is lifted by a call with 0 hours, with no waiting.
		host.call("suspendAdsForHours", 2);
		host.call("showInterstitialAd");
		assertEquals(FAILED, host.events());
		host.call("suspendAdsForHours", 0);
		host.call("showInterstitialAd");
		assertEquals(SHOWN, host.events());
	}

	@Test
	public void offerwallGrantsTheConfiguredCurrency() {
		host.prerolled();
		assertTrue(host.call("isOfferwallReady").getAsBool());
		host.call("showOfferwall");
		// The grant of 100 arrives as the level of onVirtualCurrencyGranted, followed by
		// interstitials available.
		assertEquals(List.of("onVirtualCurrencyGranted:100", "onInterstitialAdsAvailable:"), host.events());
	}
}
