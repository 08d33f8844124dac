/*
 * Checks the success, helper and neutral rewarded ads and their auto mode. clickLatestDialog,
 * which AppTest also uses, clicks a button on the most recent AlertDialog and idles the main
 * looper so that work posted by the click runs before events are read. Most tests start from
 * host.prerolled(). The expected events show the order in which a reward flows: ready, granted,
 * dismissed, then interstitials available again.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
	final AirHost host = new AirHost();

	static AlertDialog clickLatestDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AirHost.idle();
		return dialog;
	}

	@Test
	public void successAdIsLoadedThroughItsFilterAndShownAfterTheSdkPrompt() {
		host.prerolled();
		// The first text is appended to the prompt's message, and the second becomes the toast
		// shown after the reward.
		host.call("setSuccessAdsVars", "Watch a short ad?", "You earned 10 coins");
		// Restricts loading to AdMob ads tagged coins; that tag then appears as the level of the
		// ready event.
		host.call("filterSuccessAds", "AdMob", "coins");
		host.call("loadSuccessAd", "Level cleared", "10 coins", false);
		assertEquals(List.of("onSuccessRewardedAdReady:coins"), host.events());
		// The last load argument was false, meaning the game has no GUI of its own, so the ad is
		// expected to provide one.
		assertEquals("admob", host.call("getSuccessAdNetworkName", "Coins").getAsString());
		assertEquals("interstitial", host.call("getSuccessAdNetworkType", "Coins").getAsString());
		assertEquals("bonus,coins", host.call("getSuccessAdNetworkTags", "Coins").getAsString());
		assertTrue(host.call("doesSuccessAdProvideGUI", "Coins").getAsBool());

		host.call("showSuccessAd", "coins", "Coins");
		// The dialog takes the load title, its message is the reward line followed by the prompt
		// from setSuccessAdsVars, and its button defaults to OK.
		AlertDialog dialog = clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Level cleared", shadowOf(dialog).getTitle());
		assertEquals("10 coins\nWatch a short ad?", shadowOf(dialog).getMessage());
		// Grant, dismissal and the next interstitial availability arrive in that order, and the
		// toast carries the reward text.
		assertEquals(List.of("onSuccessRewardGranted:Coins", "onSuccessRewardedAdDismissed:coins", "onInterstitialAdsAvailable:"), host.events());
		assertEquals("You earned 10 coins", ShadowToast.getTextOfLatestToast());

		// Showing uses the ad up: its network reads null and a second show fails.
		assertNull(host.call("getSuccessAdNetworkName", "Coins").getAsString());
		host.call("showSuccessAd", "coins", "Coins");
		assertEquals(List.of("onSuccessRewardedAdFailed:coins"), host.events());
	}

	@Test
	public void helperAdWithTheGameGUIShowsAtOnceWithoutToastAndOtherwiseAfterAPromptWithItsButtonLabel() {
		host.prerolled();
		host.call("setHelperAdsVars", "Need a hint?", "Hint unlocked");
		// Passing true says the game shows its own GUI, so showHelperAd skips the dialog and the
		// toast.
		host.call("loadHelperAd", "Stuck?", "Watch an ad for a hint", "1 hint", "Watch", true);
		assertEquals(List.of("onHelperRewardedAdReady:"), host.events());
		assertFalse(host.call("doesHelperAdProvideGUI", "Hint").getAsBool());
		// An empty tag gives an empty level in the events.
		host.call("showHelperAd", "", "Hint");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(List.of("onHelperRewardGranted:Hint", "onHelperRewardedAdDismissed:", "onInterstitialAdsAvailable:"), host.events());

		// With false the SDK prompts, using the given button label and a message that joins text,
		// reward and the helper prompt with newlines.
		host.call("loadHelperAd", "Stuck?", "Watch an ad for a hint", "1 hint", "Get hint", false);
		host.call("showHelperAd", "hint", "Hint");
		AlertDialog dialog = clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Get hint", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Watch an ad for a hint\n1 hint\nNeed a hint?", shadowOf(dialog).getMessage());
		// The ready event comes first because events were not drained after this load.
		assertEquals(List.of("onHelperRewardedAdReady:", "onHelperRewardGranted:Hint", "onHelperRewardedAdDismissed:", "onInterstitialAdsAvailable:"), host.events());
		assertEquals("Hint unlocked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void neutralAdPassesOnlyAMatchingFilterAndItsPromptCanBeCancelled() {
		host.prerolled();
		// A unity filter finds no ad, and admob with the tag gems finds none either; the filter's
		// tag becomes the level of the unavailable event.
		host.call("filterNeutralAds", "unity", null);
		host.call("loadNeutralAd", "Free gift", "Watch an ad for a gift", false);
		host.call("filterNeutralAds", "admob", "gems");
		host.call("loadNeutralAd", "Free gift", "Watch an ad for a gift", false);
		assertEquals(List.of("onNeutralRewardedAdUnavailable:", "onNeutralRewardedAdUnavailable:gems"), host.events());

		// A null network with the tag bonus lets the ad load.
		host.call("filterNeutralAds", null, "bonus");
		host.call("loadNeutralAd", "Free gift", "Watch an ad for a gift", false);
		host.call("showNeutralAd", "bonus", "Gift");
		// Declining the prompt dismisses the ad without a grant, and the ad stays loaded, so its
		// network still reads admob.
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("onNeutralRewardedAdReady:bonus", "onNeutralRewardedAdDismissed:bonus"), host.events());
		assertEquals("admob", host.call("getNeutralAdNetworkName", "Gift").getAsString());
	}

	@Test
	public void autoModeLoadsOnSetupCompleteAndOnEachScreenThatAllowsAds() {
		host.call("initialize");
		host.events();
		// Auto mode only records the parameters; nothing loads before rewardedAdSetupComplete,
		// even on a screen that allows ads.
		host.call("setSuccessAdsAutoMode", "Level cleared", "10 coins", false);
		host.call("setNeutralAdsAutoMode", "Free gift", "Watch an ad", true);
		host.call("enterGameScreen", "menu", true);
		assertEquals(List.of(), host.events());

		List<String> loaded = List.of("onSuccessRewardedAdReady:", "onNeutralRewardedAdReady:");
		host.call("rewardedAdSetupComplete");
		assertEquals(loaded, host.events());
		// A screen without ads loads nothing, and the next screen with ads loads both again.
		host.call("enterGameScreen", "shop", false);
		assertEquals(List.of(), host.events());
		host.call("enterGameScreen", "level", true);
		assertEquals(loaded, host.events());
		// An empty reward name is still answered; the success ad was set with false, so it
		// provides the GUI.
		assertTrue(host.call("doesSuccessAdProvideGUI", "").getAsBool());
	}
}
