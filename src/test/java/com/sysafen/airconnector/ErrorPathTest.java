/*
 * Checks how the connector behaves on malformed calls and on manifest meta-data that is missing or
 * unusual. setUp takes the live meta-data Bundle of the Robolectric package, so each test edits it
 * before its first initialize call. assertNoInterstitial holds the checks shared by the two tests
 * in which no interstitial can load.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathTest {
	final AirHost host = new AirHost();
	Bundle metaData;

	@Before
	public void setUp() {
		// getInternalMutablePackageInfo returns the package info that Robolectric itself serves,
		// so edits to this Bundle reach the code that reads the manifest.
		metaData = shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName()).applicationInfo.metaData;
	}

	@Test
	public void aMissingOrNullOrMistypedArgumentReturnsNullAndDoesNothing() {
		// Each call is wrong in one way: a missing price, a null key, a string where a boolean
		// belongs, a missing second argument and a missing sixth one. Each must return null and
		// send no event or report, and each logs one error, five in all.
		assertNull(host.call("reportPurchase", "Sword"));
		assertNull(host.call("isIncentiveRewardGranted", (Object) null));
		assertNull(host.call("enterGameScreen", "level", "no"));
		assertNull(host.call("executeCommand", "showAd"));
		assertNull(host.call("showAdOverlay", 0.0, 0.0, 320.0, 50.0, 7));
		assertEquals(List.of(), host.events());
		assertEquals(List.of(), AirHost.log("FGLSDK::AdsorbEvent"));
		assertEquals(5, ShadowLog.getLogsForTag(AdsorbAirExtensionContext.CLASS_TAG).stream().filter(item -> item.type == Log.ERROR).count());
	}

	void assertNoInterstitial(String why) {
		host.call("initialize");
		assertEquals(List.of(), host.events());
		assertTrue(AirHost.log("FGLSDK::AdAdmob").contains(why));
		// With no interstitial loaded, both the showAd command and a direct show must report
		// failure.
		host.call("executeCommand", "showAd", null);
		host.call("showInterstitialAd");
		assertEquals(List.of("onCommandResultReceived:showAd: no ad loaded", "onInterstitialAdFailed:"), host.events());
	}

	@Test
	public void withoutAnAdUnitIdThereIsNoInterstitial() {
		metaData.remove("fgl.admob.ad_unit_id");
		assertNoInterstitial("AdMob: must provide an interstitials ad unit ID in the manifest");
		// The banner does not depend on the missing interstitial ID, so the overlay stays ready.
		assertTrue(host.call("isAdOverlayReady").getAsBool());
	}

	@Test
	public void adApptrMediationLeavesNoInterstitialNorBanner() {
		metaData.putBoolean("fgl.adapptr.enabled", true);
		assertNoInterstitial("backing off interstitials due to AdApptr mediation");
		// Under AdApptr mediation the banner is withheld as well.
		assertFalse(host.call("isAdOverlayReady").getAsBool());
	}

	@Test
	public void anUnknownDolbyProfileFallsBackToGame() {
		metaData.putString("fgl.dolby.profile", "surround");
		host.call("initialize");
		// An unknown profile name must fall back to GAME.
		assertTrue(AirHost.log("FGLSDK::DolbyAudioManager").contains("requested profile: surround = GAME"));
	}

	@Test
	public void overlaysWithoutAUrlShowNothing() {
		metaData.remove("fgl.more_games.url");
		metaData.remove("fgl.special_offer.url");
		host.call("initialize");
		// Drains the events from initialize so that only those from showMoreGames are compared.
		host.events();
		host.call("showMoreGames");
		// Without a URL the more-games overlay reports its dismissal at once, and the special
		// offer is not ready and shows no dialog.
		assertEquals(List.of("onShowMoreGamesDismissed:"), host.events());
		assertFalse(host.call("isSpecialOfferReady").getAsBool());
		host.call("showSpecialOffer", "Spring sale");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
