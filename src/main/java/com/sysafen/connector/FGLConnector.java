/*
 * Connects the game's calls to the ad and reporting code. Interstitials go through AdAdMob, their
 * outcomes come back through adReceived, adFailed and adSucceeded, and every outcome is reported
 * to the static listener. The three rewarded kinds, the offerwall and plain interstitials all
 * share one interstitial. pendingRewardedAd and offerwallPending record which of these started the
 * showing ad, so its close or failure reaches the right listener method. initialize must run
 * before anything that reads preferences, meta-data or shows a dialog, and setListener must run
 * before any outcome is reported.
 */
package com.sysafen.connector;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sysafen.sdk.AdsorbEvent;
import com.sysafen.sdk.DolbyAudioManager;
import com.sysafen.sdk.FGLReceiver;
import com.sysafen.sdk.showAd.AdAdMob;
import com.sysafen.sdk.showAd.CommandShowAdHandler;

import java.util.Arrays;
import java.util.Random;
import java.util.function.BiConsumer;

/**
 * What the game calls: ads, cross-promotion, reports, notifications and multiplayer. All state
 * is static, as in AdAdMob, and reports to the listener and the activity last handed in. What
 * must outlive the process is kept in SharedPreferences.
 */
public class FGLConnector {
	private static final String TAG = "FGLSDK::FGLConnector";
	
	/**
	 * Private SharedPreferences file holding the suspension end, accepted incentives and push
	 * settings, so these survive restarts.
	 */
	private static final String PREFS_NAME = "fgl_connector";
	/**
	 * Epoch milliseconds until which adsAllowed answers false. An absent key reads as 0, meaning
	 * not suspended.
	 */
	private static final String KEY_ADS_SUSPENDED_UNTIL = "ads_suspended_until";
	/**
	 * Prefix for incentive keys. For example, the incentive named daily is stored under
	 * incentive.daily.
	 */
	private static final String KEY_INCENTIVE = "incentive.";
	private static final String KEY_PUSH_CHANNEL = "push_channel";
	private static final String KEY_PUSH_ENABLED = "push_enabled";
	/**
	 * Meta-data key of the special offer's URL; its presence alone, with ads allowed, makes the
	 * offer ready.
	 */
	private static final String SPECIAL_OFFER_URL = "fgl.special_offer.url";
	/**
	 * Meta-data integer granted when an offerwall ad closes. When it is absent it reads as 0,
	 * which keeps the offerwall unready.
	 */
	private static final String OFFERWALL_CURRENCY_AMOUNT = "fgl.offerwall.currency_amount";
	
	/**
	 * Every report goes to this listener, so it must be set before any ad, overlay or multiplayer
	 * call that reports.
	 */
	static FGLEventListener listener;
	/**
	 * Set by initialize. It supplies preferences, meta-data, dialogs and system services, so most
	 * methods fail before it is set.
	 */
	static Activity activity;
	/**
	 * Stops a second initialize from registering the lifecycle callbacks again.
	 */
	static boolean lifecycleCallbacksRegistered = false;
	
	// The network whose interstitial was received last; null before the first one.
	static String readyNetwork;
	/**
	 * Name from the last enterGameScreen, logged once more on leave; null when no screen is
	 * entered.
	 */
	static String gameScreen;
	/**
	 * True while the entered screen disallows ads; leaveGameScreen clears it.
	 */
	static boolean gameScreenDeniesAds = false;
	/**
	 * Set by rewardedAdSetupComplete. Until then, entering a screen does not auto-load rewarded
	 * ads.
	 */
	static boolean rewardedAdSetupComplete = false;
	
	// A rewarded ad or the offerwall whose ad is showing: its close grants the reward.
	static RewardedAd pendingRewardedAd;
	/**
	 * True from showOfferwall until the showing ad closes or fails. A close while it is set grants
	 * the offerwall's currency.
	 */
	static boolean offerwallPending = false;
	
	/**
	 * True while the game wants the banner and has not hidden it. Icon mode hides the banner but
	 * keeps this flag, so leaving icon mode can show the banner again.
	 */
	static boolean adOverlayShown = false;
	static boolean adOverlayIconMode = false;
	/**
	 * Screen that asked for the banner. hideAdOverlay called with any other ID is ignored.
	 */
	static int adOverlayScreenID;
	/**
	 * Either top or bottom, chosen by where the requested rectangle's middle falls on the display.
	 */
	static String adOverlayPosition;
	
	/**
	 * True between showMultiplayerWall and the game's completion or cancel. Score updates outside
	 * that window are dropped.
	 */
	static boolean multiplayerGameRunning = false;
	
	/**
	 * The three kinds differ only in their name and in which listener methods they call. Each
	 * keeps its own texts, filters and loaded state.
	 */
	static final RewardedAd successAd = new RewardedAd("success",
			FGLEventListener::onSuccessRewardedAdReady, FGLEventListener::onSuccessRewardedAdUnavailable,
			FGLEventListener::onSuccessRewardedAdDismissed, FGLEventListener::onSuccessRewardedAdFailed,
			FGLEventListener::onSuccessRewardGranted);
	static final RewardedAd helperAd = new RewardedAd("helper",
			FGLEventListener::onHelperRewardedAdReady, FGLEventListener::onHelperRewardedAdUnavailable,
			FGLEventListener::onHelperRewardedAdDismissed, FGLEventListener::onHelperRewardedAdFailed,
			FGLEventListener::onHelperRewardGranted);
	static final RewardedAd neutralAd = new RewardedAd("neutral",
			FGLEventListener::onNeutralRewardedAdReady, FGLEventListener::onNeutralRewardedAdUnavailable,
			FGLEventListener::onNeutralRewardedAdDismissed, FGLEventListener::onNeutralRewardedAdFailed,
			FGLEventListener::onNeutralRewardGranted);
	
	/**
	 * One kind of rewarded ad. It shows the interstitial that AdAdMob serves, and sends its own
	 * kind's listener methods.
	 */
	static class RewardedAd {
		/**
		 * Besides naming the kind in logs, this decides the dialog layout: only "helper" uses its
		 * last text as the accept button's label.
		 */
		final String kind;
		/**
		 * Each callback takes the listener and a string. For ready, unavailable, dismissed and
		 * failed the string is the filter tag; for granted it is the display name.
		 */
		final BiConsumer<FGLEventListener, String> ready, unavailable, dismissed, failed, granted;
		
		/**
		 * Set through the set...AdsVars methods. The prompt ends the dialog's message, and the
		 * reward text is toasted after the grant, but only when the connector drew the dialog.
		 */
		String promptText, rewardText;
		/**
		 * Both are optional and null means no constraint. The ready network must equal
		 * filterNetwork ignoring case, and its configured tags must include filterTag.
		 */
		String filterNetwork, filterTag;
		/**
		 * Texts from the last load. texts[0] is always the dialog title.
		 */
		String[] texts;
		boolean useGameGUI;
		/**
		 * True from a successful load until the ad is shown. While it is false, every network
		 * query below answers null or false.
		 */
		boolean loaded = false;
		/**
		 * Name passed to show, handed back with the granted report.
		 */
		String displayName;
		/**
		 * Texts and GUI choice from the auto-mode setters. They stay null until a setter is
		 * called, and autoLoad does nothing while they are null.
		 */
		String[] autoTexts;
		boolean autoUseGameGUI;
		
		RewardedAd(String kind, BiConsumer<FGLEventListener, String> ready, BiConsumer<FGLEventListener, String> unavailable,
				BiConsumer<FGLEventListener, String> dismissed, BiConsumer<FGLEventListener, String> failed,
				BiConsumer<FGLEventListener, String> granted) {
			this.kind = kind;
			this.ready = ready;
			this.unavailable = unavailable;
			this.dismissed = dismissed;
			this.failed = failed;
			this.granted = granted;
		}
		
		/**
		 * The string passed to the non-grant callbacks: the filter tag, or the empty string when
		 * no tag is set.
		 */
		String filter() {
			return filterTag != null ? filterTag : "";
		}
		
		/**
		 * No ad is fetched here. loaded is decided at call time from the current state and reuses
		 * the interstitial last received. Exactly one of ready or unavailable is reported on every
		 * load.
		 */
		void load(String[] loadTexts, boolean loadUseGameGUI) {
			texts = loadTexts;
			useGameGUI = loadUseGameGUI;
			String tags = tagsOf(readyNetwork);
			// The tag list is split on commas with any spaces around them. For example, network
			// netA configured with tags "video, rewarded" splits into [video, rewarded], so
			// filterTag rewarded loads and filterTag banner reports unavailable.
			loaded = adsAllowed() && readyNetwork != null
					&& (filterNetwork == null || filterNetwork.equalsIgnoreCase(readyNetwork))
					&& (filterTag == null || (tags != null && Arrays.asList(tags.split("\\s*,\\s*")).contains(filterTag)));
			Log.d(TAG, kind + " ad loaded: " + loaded);
			(loaded ? ready : unavailable).accept(listener, filter());
		}
		
		/**
		 * tag is only logged; the reported filter is always the one set through filter...Ads. When
		 * useGameGUI is set, the game has drawn its own prompt and the ad shows at once. Otherwise
		 * a dialog that cannot be cancelled by back or outside taps asks first.
		 */
		void show(String tag, String name) {
			Log.d(TAG, "show " + kind + " ad, tag: " + tag);
			if (!loaded) {
				failed.accept(listener, filter());
				return;
			}
			displayName = name;
			if (useGameGUI) {
				showAd();
				return;
			}
			// the helper ad's last text is the label of the button that starts the ad
			int end = kind.equals("helper") ? texts.length - 1 : texts.length;
			// The texts between the title and end each take one line, followed by the prompt. For
			// example, helper texts [caption, enticement, reward, button] give end 3: the message
			// is "enticement\nreward\n" plus the prompt, and the accept button reads button.
			// Neutral texts [caption, body] give end 2 and an OK button.
			StringBuilder message = new StringBuilder();
			for (int i = 1; i < end; i++) {
				message.append(texts[i]).append('\n');
			}
			message.append(promptText != null ? promptText : "");
			// Accepting shows the ad. Cancelling reports dismissed and leaves loaded true, so the
			// same ad can be offered again without a reload.
			new AlertDialog.Builder(activity)
					.setTitle(texts[0])
					.setMessage(message.toString())
					.setCancelable(false)
					.setPositiveButton(end < texts.length ? texts[end] : activity.getString(android.R.string.ok), (dialog, which) -> showAd())
					.setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissed.accept(listener, filter()))
					.show();
		}
		
		/**
		 * loaded is cleared first, so a second show before the next load reports failed.
		 * pendingRewardedAd tells adSucceeded or adFailed that this kind started the showing ad.
		 */
		void showAd() {
			loaded = false;
			pendingRewardedAd = this;
			AdAdMob.showAd(activity);
		}
		
		/**
		 * Called by adSucceeded when this kind's ad closes. granted is reported first, with the
		 * display name, and dismissed follows with the filter.
		 */
		void closed() {
			granted.accept(listener, displayName);
			if (!useGameGUI && rewardText != null) {
				Toast.makeText(activity, rewardText, Toast.LENGTH_LONG).show();
			}
			dismissed.accept(listener, filter());
		}
		
		/**
		 * These queries describe the interstitial a loaded ad would show. They read readyNetwork
		 * at query time, not at load time.
		 */
		String networkName() {
			return loaded ? readyNetwork : null;
		}
		
		String networkType() {
			return loaded ? "interstitial" : null;
		}
		
		String networkTags() {
			return loaded ? tagsOf(readyNetwork) : null;
		}
		
		/**
		 * True exactly when show would draw the connector's own dialog.
		 */
		boolean providesGUI() {
			return loaded && !useGameGUI;
		}
		
		/**
		 * Reloads using the auto-mode texts. This runs after setup completes and again on entering
		 * a screen that allows ads.
		 */
		void autoLoad() {
			if (autoTexts != null) {
				load(autoTexts, autoUseGameGUI);
			}
		}
	}
	
	//==========================================================
	// Set-up
	//==========================================================
	
	public static void setListener(FGLEventListener l) {
		listener = l;
	}
	
	/**
	 * Each call replaces the stored activity and runs AdAdMob.init and DolbyAudioManager.onCreate
	 * again. The lifecycle callbacks are registered only on the first call, on that activity's
	 * application.
	 */
	public static void initialize(Activity a) {
		Log.d(TAG, "initialize");
		activity = a;
		AdAdMob.init(a);
		DolbyAudioManager.getInstance().onCreate(a);
		
		if (!lifecycleCallbacksRegistered) {
			lifecycleCallbacksRegistered = true;
			// Passes the resume, pause and destroy of every activity in the application to
			// DolbyAudioManager; the other callbacks do nothing.
			a.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}
				@Override
				public void onActivityStarted(Activity activity) {
				}
				@Override
				public void onActivityResumed(Activity activity) {
					DolbyAudioManager.getInstance().onResume(activity);
				}
				@Override
				public void onActivityPaused(Activity activity) {
					DolbyAudioManager.getInstance().onPause(activity);
				}
				@Override
				public void onActivityStopped(Activity activity) {
				}
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}
				@Override
				public void onActivityDestroyed(Activity activity) {
					DolbyAudioManager.getInstance().onDestroy(activity);
				}
			});
		}
	}
	
	/**
	 * Opened from the stored activity on every call, so initialize must have run first.
	 */
	static SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * The manifest's application meta-data. Any exception or a missing block yields an empty
	 * Bundle, so lookups then return null or 0 instead of failing.
	 */
	static Bundle metaData() {
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				return metaData;
			}
		} catch (Exception ex) {
			Log.e(TAG, "exception reading meta-data: " + ex.toString());
		}
		return new Bundle();
	}
	
	/**
	 * Comma-separated tag list configured for a network under fgl.<network>.tags, or null when
	 * none is configured.
	 */
	static String tagsOf(String network) {
		return metaData().getString("fgl." + network + ".tags");
	}
	
	/** Not suspended, and the current game screen allows ads. */
	static boolean adsAllowed() {
		// An absent suspension key reads as 0, which the current time always passes.
		return !gameScreenDeniesAds && System.currentTimeMillis() >= prefs().getLong(KEY_ADS_SUSPENDED_UNTIL, 0);
	}
	
	//==========================================================
	// Interstitials, reported by AdShowBase
	//==========================================================
	
	public static void showInterstitialAd() {
		// When ads are disallowed, the failure is reported at once. Otherwise the outcome arrives
		// later through adSucceeded or adFailed.
		if (adsAllowed()) {
			AdAdMob.showAd(activity);
		} else {
			Log.d(TAG, "ads not allowed");
			listener.onInterstitialAdFailed();
		}
	}
	
	/**
	 * Only the latest network is kept, and both rewarded loads and the offerwall check reuse it.
	 */
	public static void adReceived(String network) {
		readyNetwork = network;
		listener.onInterstitialAdsAvailable();
	}
	
	/**
	 * Both pending markers are cleared before reporting, so one failure is reported exactly once.
	 * It goes to the rewarded kind that started the ad if there is one; otherwise, including for a
	 * pending offerwall, it is reported as an interstitial failure.
	 */
	public static void adFailed(String network) {
		RewardedAd rewardedAd = pendingRewardedAd;
		pendingRewardedAd = null;
		offerwallPending = false;
		if (rewardedAd != null) {
			rewardedAd.failed.accept(listener, rewardedAd.filter());
		} else {
			listener.onInterstitialAdFailed();
		}
	}
	
	/**
	 * Handles the showing ad's close. A pending rewarded kind takes precedence over the offerwall.
	 * The offerwall grants the meta-data amount, which is 0 when unset. With neither pending, the
	 * close is reported as a plain interstitial dismissal.
	 */
	public static void adSucceeded(String network) {
		RewardedAd rewardedAd = pendingRewardedAd;
		pendingRewardedAd = null;
		if (rewardedAd != null) {
			rewardedAd.closed();
		} else if (offerwallPending) {
			offerwallPending = false;
			listener.onVirtualCurrencyGranted(metaData().getInt(OFFERWALL_CURRENCY_AMOUNT));
		} else {
			listener.onInterstitialAdDismissed();
		}
	}
	
	/**
	 * Only showAd is handled. Every answer, including the one for an unknown command, comes back
	 * through onCommandResultReceived rather than as a return value.
	 */
	public static void executeCommand(String command, String param) {
		Log.d(TAG, "executeCommand: " + command);
		String result;
		if ("showAd".equals(command)) {
			result = CommandShowAdHandler.handle(activity, param);
		} else {
			result = "unknown command: " + command;
		}
		listener.onCommandResultReceived(result);
	}
	
	//==========================================================
	// Rewarded ads
	//==========================================================
	
	public static void setSuccessAdsVars(String onPrompt, String onReward) {
		// These setters affect later shows and closes of the kind; nothing is reloaded.
		successAd.promptText = onPrompt;
		successAd.rewardText = onReward;
	}
	
	public static void setHelperAdsVars(String onPrompt, String onReward) {
		helperAd.promptText = onPrompt;
		helperAd.rewardText = onReward;
	}
	
	public static void setNeutralAdsVars(String onPrompt, String onReward) {
		neutralAd.promptText = onPrompt;
		neutralAd.rewardText = onReward;
	}
	
	/**
	 * Takes effect at the next load. Passing null for either part removes that constraint.
	 */
	public static void filterSuccessAds(String networkName, String tag) {
		successAd.filterNetwork = networkName;
		successAd.filterTag = tag;
	}
	
	public static void filterHelperAds(String networkName, String tag) {
		helperAd.filterNetwork = networkName;
		helperAd.filterTag = tag;
	}
	
	public static void filterNeutralAds(String networkName, String tag) {
		neutralAd.filterNetwork = networkName;
		neutralAd.filterTag = tag;
	}
	
	/**
	 * A success ad has no body texts. Its dialog is titled with the achievement, and its message
	 * is the reward line followed by the prompt.
	 */
	public static void loadSuccessAd(String achievement, String reward, boolean useGameGUI) {
		successAd.load(new String[] { achievement, reward }, useGameGUI);
	}
	
	/**
	 * buttonLabel becomes the dialog's accept button rather than a line of the message.
	 */
	public static void loadHelperAd(String caption, String enticementText, String reward, String buttonLabel, boolean useGameGUI) {
		helperAd.load(new String[] { caption, enticementText, reward, buttonLabel }, useGameGUI);
	}
	
	public static void loadNeutralAd(String caption, String body, boolean useGameGUI) {
		neutralAd.load(new String[] { caption, body }, useGameGUI);
	}
	
	public static void showSuccessAd(String tag, String displayName) {
		successAd.show(tag, displayName);
	}
	
	public static void showHelperAd(String tag, String displayName) {
		helperAd.show(tag, displayName);
	}
	
	public static void showNeutralAd(String tag, String displayName) {
		neutralAd.show(tag, displayName);
	}
	
	/**
	 * displayName is not read. There is one ad per kind, so each of these queries answers for that
	 * ad whatever name is passed.
	 */
	public static String getSuccessAdNetworkName(String displayName) {
		return successAd.networkName();
	}
	
	public static String getSuccessAdNetworkType(String displayName) {
		return successAd.networkType();
	}
	
	public static String getSuccessAdNetworkTags(String displayName) {
		return successAd.networkTags();
	}
	
	public static boolean doesSuccessAdProvideGUI(String displayName) {
		return successAd.providesGUI();
	}
	
	public static String getHelperAdNetworkName(String displayName) {
		return helperAd.networkName();
	}
	
	public static String getHelperAdNetworkType(String displayName) {
		return helperAd.networkType();
	}
	
	public static String getHelperAdNetworkTags(String displayName) {
		return helperAd.networkTags();
	}
	
	public static boolean doesHelperAdProvideGUI(String displayName) {
		return helperAd.providesGUI();
	}
	
	public static String getNeutralAdNetworkName(String displayName) {
		return neutralAd.networkName();
	}
	
	public static String getNeutralAdNetworkType(String displayName) {
		return neutralAd.networkType();
	}
	
	public static String getNeutralAdNetworkTags(String displayName) {
		return neutralAd.networkTags();
	}
	
	public static boolean doesNeutralAdProvideGUI(String displayName) {
		return neutralAd.providesGUI();
	}
	
	/**
	 * The auto-mode setters only store texts. Loading happens through autoLoad once
	 * rewardedAdSetupComplete has run, and again on each later screen that allows ads.
	 */
	public static void setSuccessAdsAutoMode(String achievement, String reward, boolean overlayGUI) {
		successAd.autoTexts = new String[] { achievement, reward };
		successAd.autoUseGameGUI = overlayGUI;
	}
	
	public static void setHelperAdsAutoMode(String caption, String enticementText, String reward, String buttonLabel, boolean overlayGUI) {
		helperAd.autoTexts = new String[] { caption, enticementText, reward, buttonLabel };
		helperAd.autoUseGameGUI = overlayGUI;
	}
	
	public static void setNeutralAdsAutoMode(String caption, String body, boolean overlayGUI) {
		neutralAd.autoTexts = new String[] { caption, body };
		neutralAd.autoUseGameGUI = overlayGUI;
	}
	
	/**
	 * Marks setup as done and loads every kind that has auto-mode texts; kinds without them are
	 * skipped.
	 */
	public static void rewardedAdSetupComplete() {
		rewardedAdSetupComplete = true;
		autoLoadRewardedAds();
	}
	
	static void autoLoadRewardedAds() {
		successAd.autoLoad();
		helperAd.autoLoad();
		neutralAd.autoLoad();
	}
	
	//==========================================================
	// Game screens and suspension
	//==========================================================
	
	public static void enterGameScreen(String name, boolean allowAds) {
		// Replaces any previous screen without logging a leave for it. A screen that allows ads
		// reloads the auto-mode kinds, so their readiness reflects the new screen.
		gameScreen = name;
		gameScreenDeniesAds = !allowAds;
		AdsorbEvent.logEvent(null, "enter_game_screen", name + ", ads allowed: " + allowAds);
		if (allowAds && rewardedAdSetupComplete) {
			autoLoadRewardedAds();
		}
	}
	
	/**
	 * Ads become allowed again unless suspended. Auto-mode kinds are not reloaded here.
	 */
	public static void leaveGameScreen() {
		AdsorbEvent.logEvent(null, "leave_game_screen", gameScreen);
		gameScreen = null;
		gameScreenDeniesAds = false;
	}
	
	/**
	 * For example, 2 hours stores now plus 7,200,000 ms. Zero or a negative count removes the key,
	 * which ends any suspension at once. The long factor keeps large hour counts from overflowing
	 * int.
	 */
	public static void suspendAdsForHours(int hours) {
		SharedPreferences.Editor editor = prefs().edit();
		if (hours > 0) {
			editor.putLong(KEY_ADS_SUSPENDED_UNTIL, System.currentTimeMillis() + hours * 3600000L);
		} else {
			editor.remove(KEY_ADS_SUSPENDED_UNTIL);
		}
		editor.apply();
	}
	
	//==========================================================
	// Cross-promotion, special offer and offerwall
	//==========================================================
	
	/** Shows the configured URL in a full-screen overlay; false when none is configured. */
	static boolean showWebOverlay(String urlKey, DialogInterface.OnDismissListener onDismiss) {
		String url = metaData().getString(urlKey);
		if (url == null) {
			Log.e(TAG, "no URL configured: " + urlKey);
			return false;
		}
		// A default WebViewClient keeps link navigation inside this view instead of handing it to
		// another app.
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		
		// The dismiss listener runs however the dialog closes. A null listener means nothing is
		// reported.
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
		return true;
	}
	
	/**
	 * Dismissal is reported in both cases: at once when no URL is configured, or when the overlay
	 * closes.
	 */
	public static void showMoreGames() {
		if (!showWebOverlay("fgl.more_games.url", dialog -> listener.onShowMoreGamesDismissed())) {
			listener.onShowMoreGamesDismissed();
		}
	}
	
	/**
	 * These overlays report nothing to the listener; a missing URL is only logged.
	 */
	public static void showNewsletter() {
		showWebOverlay("fgl.newsletter.url", null);
	}
	
	public static void showActuallyFreeGames() {
		showWebOverlay("fgl.actually_free_games.url", null);
	}
	
	/**
	 * Readiness needs only a configured URL and allowed ads. showSpecialOffer itself checks
	 * neither.
	 */
	public static boolean isSpecialOfferReady() {
		return metaData().getString(SPECIAL_OFFER_URL) != null && adsAllowed();
	}
	
	public static void showSpecialOffer(String displayName) {
		AdsorbEvent.logEvent(null, "special_offer", displayName);
		showWebOverlay(SPECIAL_OFFER_URL, null);
	}
	
	/**
	 * Needs a received interstitial and a positive currency amount, because the offerwall is that
	 * interstitial with a grant on close.
	 */
	public static boolean isOfferwallReady() {
		return adsAllowed() && readyNetwork != null && metaData().getInt(OFFERWALL_CURRENCY_AMOUNT) > 0;
	}
	
	/**
	 * Marks the offerwall as pending before showing, so the close grants currency. Readiness is
	 * not checked here.
	 */
	public static void showOfferwall() {
		offerwallPending = true;
		AdAdMob.showAd(activity);
	}
	
	//==========================================================
	// Ad overlay: the AdMob banner
	//==========================================================
	
	public static boolean isAdOverlayReady() {
		// Banner readiness comes from FGLReceiver's flag, which the banner callbacks set and
		// clear.
		return adsAllowed() && FGLReceiver.isAdBannerReady();
	}
	
	/**
	 * When enable is false, the banner is hidden at once, whatever the screen. The position
	 * compares the rectangle's vertical middle with half the display height. For example, y 100
	 * and height 50 on an 800-pixel display give 125 < 400, so the banner goes on top. In icon
	 * mode the request is remembered but no banner is shown.
	 */
	public static void showAdOverlay(float x, float y, float width, float height, int screenID, boolean enable) {
		if (!enable) {
			adOverlayShown = false;
			AdAdMob.hideBanner(activity);
			return;
		}
		adOverlayShown = true;
		adOverlayScreenID = screenID;
		adOverlayPosition = y + height / 2 < activity.getResources().getDisplayMetrics().heightPixels / 2f ? "top" : "bottom";
		if (!adOverlayIconMode) {
			AdAdMob.showBanner(activity, adOverlayPosition);
		}
	}
	
	/**
	 * Only the screen that showed the banner can hide it; a repeated hide does nothing.
	 */
	public static void hideAdOverlay(int screenID) {
		if (adOverlayShown && screenID == adOverlayScreenID) {
			adOverlayShown = false;
			AdAdMob.hideBanner(activity);
		}
	}
	
	public static void advanceAdOverlay() {
		AdAdMob.loadNextBanner();
	}
	
	/**
	 * Icon mode hides the banner but keeps adOverlayShown. Turning icon mode off therefore shows
	 * the banner again at the remembered position.
	 */
	public static void setAdOverlayIconMode(boolean enable) {
		adOverlayIconMode = enable;
		if (enable) {
			AdAdMob.hideBanner(activity);
		} else if (adOverlayShown) {
			AdAdMob.showBanner(activity, adOverlayPosition);
		}
	}
	
	//==========================================================
	// Reports and incentives
	//==========================================================
	
	public static void reportAchievement(String achievementName) {
		AdsorbEvent.logEvent(null, "achievement", achievementName);
	}
	
	public static void reportPurchase(String productName, double price) {
		AdsorbEvent.logEvent(null, "purchase", productName + ", price: " + price);
	}
	
	public static void reportAttribution(String trackingVendor, String userId) {
		AdsorbEvent.logEvent(null, "attribution", trackingVendor + ", user: " + userId);
	}
	
	public static void reportGameEvent(String key) {
		AdsorbEvent.logEvent(null, "game_event", key);
	}
	
	public static void reportGameEventWithValue(String key, String type, long value) {
		AdsorbEvent.logEvent(null, "game_event", key + ", " + type + ": " + value);
	}
	
	/**
	 * Yes stores the grant under incentive.<name>. No leaves any earlier grant as it is. Nothing
	 * is reported to the listener.
	 */
	public static void promptIncentive(final String incentiveName, String incentiveText) {
		new AlertDialog.Builder(activity)
				.setMessage(incentiveText)
				.setPositiveButton(android.R.string.yes, (dialog, which) -> prefs().edit().putBoolean(KEY_INCENTIVE + incentiveName, true).apply())
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
	
	/**
	 * False for any incentive that was never accepted.
	 */
	public static boolean isIncentiveRewardGranted(String incentiveName) {
		return prefs().getBoolean(KEY_INCENTIVE + incentiveName, false);
	}
	
	//==========================================================
	// Notifications
	//==========================================================
	
	static PendingIntent notificationIntent(String title, String message) {
		// Every call uses request code 0 and the same receiver, and extras play no part in
		// matching PendingIntents. So only one local notification is ever scheduled: a new one
		// replaces the old one with FLAG_UPDATE_CURRENT, and the null-text intent built in
		// disableLocalNotification finds it to cancel.
		Intent intent = new Intent(activity, FGLReceiver.class)
				.putExtra(FGLReceiver.EXTRA_TITLE, title)
				.putExtra(FGLReceiver.EXTRA_MESSAGE, message);
		return PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	static AlarmManager alarmManager() {
		return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * One-shot at now plus the delay. The long factor keeps the milliseconds from overflowing int.
	 */
	public static void enableLocalNotificationWithDelay(String title, String message, int seconds) {
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, notificationIntent(title, message));
	}
	
	/**
	 * Titled with the app's label. It first fires a day from now and then repeats daily.
	 */
	public static void enableLocalNotification(String message) {
		String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, notificationIntent(title, message));
	}
	
	public static void disableLocalNotification() {
		alarmManager().cancel(notificationIntent(null, null));
	}
	
	/**
	 * Reflects only the system's notification setting for this app.
	 */
	public static boolean arePushNotificationsAvailable() {
		return ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
	}
	
	/**
	 * The push settings are only kept in preferences. The enabled flag reads false until
	 * enablePushNotifications runs.
	 */
	public static void setPushNotificationsChannel(String channel) {
		prefs().edit().putString(KEY_PUSH_CHANNEL, channel).apply();
	}
	
	public static void enablePushNotifications() {
		prefs().edit().putBoolean(KEY_PUSH_ENABLED, true).apply();
	}
	
	public static void disablePushNotifications() {
		prefs().edit().putBoolean(KEY_PUSH_ENABLED, false).apply();
	}
	
	public static boolean arePushNotificationsEnabled() {
		return prefs().getBoolean(KEY_PUSH_ENABLED, false);
	}
	
	//==========================================================
	// Multiplayer: no game server, a game is a seed and a score
	//==========================================================
	
	public static void showMultiplayerWall() {
		// Starts a local game at once and contacts no server. Calling this again while a game runs
		// starts over with a new seed.
		multiplayerGameRunning = true;
		int seed = new Random().nextInt();
		AdsorbEvent.logEvent(null, "multiplayer_started", "seed: " + seed);
		listener.onMultiplayerGameStarted(seed);
	}
	
	/**
	 * Scores are logged only while a game runs.
	 */
	public static void updateMultiplayerScore(int score) {
		if (multiplayerGameRunning) {
			AdsorbEvent.logEvent(null, "multiplayer_score", Integer.toString(score));
		}
	}
	
	/**
	 * Completion and cancel both clear the flag first, so a game ends at most once; a second call
	 * neither logs nor reports.
	 */
	public static void completeMultiplayerGame(int score) {
		if (multiplayerGameRunning) {
			multiplayerGameRunning = false;
			AdsorbEvent.logEvent(null, "multiplayer_completed", "final score: " + score);
			listener.onMultiplayerGameEnded();
		}
	}
	
	public static void cancelMultiplayerGame() {
		if (multiplayerGameRunning) {
			multiplayerGameRunning = false;
			AdsorbEvent.logEvent(null, "multiplayer_cancelled");
			listener.onMultiplayerGameEnded();
		}
	}
	
	/**
	 * Returns empty text when the manifest names no market.
	 */
	public static String getMarket() {
		return metaData().getString("fgl.market", "");
	}
}
