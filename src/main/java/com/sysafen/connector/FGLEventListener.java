/*
 * Callbacks FGLConnector reports to. Each rewarded kind has five methods: ready, unavailable,
 * dismissed and failed receive the kind's filter tag (empty when none), and granted receives the
 * display name that was passed to show.
 */
package com.sysafen.connector;

/**
 * What FGLConnector reports to the game. AdsorbAirExtensionContext turns each call into an AIR
 * status event.
 */
public interface FGLEventListener {
	void onInterstitialAdsAvailable();
	void onInterstitialAdDismissed();
	void onInterstitialAdFailed();
	void onSuccessRewardedAdReady(String filter);
	void onSuccessRewardedAdUnavailable(String filter);
	void onSuccessRewardedAdDismissed(String filter);
	void onSuccessRewardedAdFailed(String filter);
	void onSuccessRewardGranted(String displayName);
	void onHelperRewardedAdReady(String filter);
	void onHelperRewardedAdUnavailable(String filter);
	void onHelperRewardedAdDismissed(String filter);
	void onHelperRewardedAdFailed(String filter);
	void onHelperRewardGranted(String displayName);
	void onNeutralRewardedAdReady(String filter);
	void onNeutralRewardedAdUnavailable(String filter);
	void onNeutralRewardedAdDismissed(String filter);
	void onNeutralRewardedAdFailed(String filter);
	void onNeutralRewardGranted(String displayName);
	/**
	 * Carries the offerwall amount from meta-data, which is 0 when unset.
	 */
	void onVirtualCurrencyGranted(int amount);
	/**
	 * The random seed of the local game.
	 */
	void onMultiplayerGameStarted(int seed);
	void onMultiplayerGameEnded();
	void onShowMoreGamesDismissed();
	void onCommandResultReceived(String response);
}
