/*
 * Bridges an AIR ActionScript runtime and the FGLConnector library on Android in both directions.
 * getFunctions gives AIR a table that maps each ActionScript-visible name to an inner FREFunction.
 * Each of those functions unpacks its FREObject arguments by position, calls the matching static
 * FGLConnector method, and then either returns null or wraps one result with FREObject.newObject.
 * The constructor registers the context as the connector's listener. Every listener callback logs
 * its event and forwards it to ActionScript through dispatchStatusEventAsync, with any payload
 * sent as a string level. Every function body catches Exception, so bad or missing arguments are
 * logged rather than thrown back into the runtime.
 */
package com.sysafen.airconnector;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sysafen.connector.FGLConnector;
import com.sysafen.connector.FGLEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles ActionScript to Java (and vice versa)
 * communications via FREObjects into and out
 * of HashMaps.
 */
public class AdsorbAirExtensionContext extends FREContext implements FGLEventListener
{
	/**
	 * Log tag for this class's own messages. adsorbFRELogMessage is the one function that logs
	 * under a tag chosen by ActionScript instead of this one.
	 */
	public static final String CLASS_TAG = "AdsorbAirExtensionContext";

	/**
	 * Registration happens in the constructor, so the listener callbacks below can forward events
	 * from the moment the context exists, even before ActionScript has called initialize. The
	 * inner FREFunction objects are created later by getFunctions, so no function can run before
	 * this registration.
	 */
	public AdsorbAirExtensionContext()
    {
		// setListener is a static call, so the registration is not tied to any single FREFunction
		// call or argument.
		FGLConnector.setListener(this);
    }

    /**
     * Its empty body means the listener registration made in the constructor is not undone when
     * AIR disposes the context.
     */
    @Override
    public void dispose()
    {
        // No cleanup necessary
    }

    /**
     * AIR calls this to learn which native functions ActionScript may invoke by name. A name that
     * is not put into the map cannot be called. Each call builds a fresh map and fresh function
     * objects, so maps returned by separate calls share nothing.
     */
    @Override
	public Map<String, FREFunction> getFunctions()
	{
		// HashMap keyed by the exact ActionScript call name. Putting the same key twice would keep
		// only the later function, so each name must appear once.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		Log.d(CLASS_TAG, "getFunctions");

		// The strings listed here are what the ActionScript needs to use to
		// call the initialization routines starting with "initialize"

		functionMap.put("initialize", new adsorbFREInitialize());

		// Every entry follows one pattern: the key is the ActionScript name and the value is an
		// inner class whose call reads arguments by position. The order each class reads its
		// arguments therefore sets the order the ActionScript caller must pass them in.
		functionMap.put("showInterstitialAd", new adsorbFREShowInterstitialAd());
		functionMap.put("setSuccessAdsVars", new adsorbFRESetSuccessAdsVars());
		functionMap.put("setHelperAdsVars", new adsorbFRESetHelperAdsVars());
		functionMap.put("setNeutralAdsVars", new adsorbFRESetNeutralAdsVars());
		functionMap.put("loadSuccessAd", new adsorbFRELoadSuccessAd());
		functionMap.put("showSuccessAd", new adsorbFREShowSuccessAd());
		functionMap.put("loadHelperAd", new adsorbFRELoadHelperAd());
		functionMap.put("showHelperAd", new adsorbFREShowHelperAd());
		functionMap.put("loadNeutralAd", new adsorbFRELoadNeutralAd());
		functionMap.put("showNeutralAd", new adsorbFREShowNeutralAd());
		functionMap.put("showMoreGames", new adsorbFREShowMoreGames());
		functionMap.put("showNewsletter", new adsorbFREShowNewsletter());
		functionMap.put("showActuallyFreeGames", new adsorbFREShowActuallyFreeGames());
		functionMap.put("suspendAdsForHours", new adsorbFRESuspendAdsForHours());
		functionMap.put("filterSuccessAds", new adsorbFREFilterSuccessAds());
		functionMap.put("filterHelperAds", new adsorbFREFilterHelperAds());
		functionMap.put("filterNeutralAds", new adsorbFREFilterNeutralAds());
		// The getters from here through doesNeutralAdProvideGUI take one display-name argument and
		// return a wrapped value. On any exception they return null, so ActionScript must expect a
		// null result.
		functionMap.put("getSuccessAdNetworkName", new adsorbFREGetSuccessAdNetworkName());
		functionMap.put("getSuccessAdNetworkType", new adsorbFREGetSuccessAdNetworkType());
		functionMap.put("getSuccessAdNetworkTags", new adsorbFREGetSuccessAdNetworkTags());
		functionMap.put("doesSuccessAdProvideGUI", new adsorbFREDoesSuccessAdProvideGUI());
		functionMap.put("getHelperAdNetworkName", new adsorbFREGetHelperAdNetworkName());
		functionMap.put("getHelperAdNetworkType", new adsorbFREGetHelperAdNetworkType());
		functionMap.put("getHelperAdNetworkTags", new adsorbFREGetHelperAdNetworkTags());
		functionMap.put("doesHelperAdProvideGUI", new adsorbFREDoesHelperAdProvideGUI());
		functionMap.put("getNeutralAdNetworkName", new adsorbFREGetNeutralAdNetworkName());
		functionMap.put("getNeutralAdNetworkType", new adsorbFREGetNeutralAdNetworkType());
		functionMap.put("getNeutralAdNetworkTags", new adsorbFREGetNeutralAdNetworkTags());
		functionMap.put("doesNeutralAdProvideGUI", new adsorbFREDoesNeutralAdProvideGUI());
		functionMap.put("reportAchievement", new adsorbFREReportAchievement());
		functionMap.put("promptIncentive", new adsorbFREPromptIncentive());
		functionMap.put("isIncentiveRewardGranted", new adsorbFREIsIncentiveRewardGranted());
		functionMap.put("reportPurchase", new adsorbFREReportPurchase());
		functionMap.put("reportAttribution", new adsorbFREReportAttribution());
		// The notification entries split into local ones, which take message text, and push ones,
		// which take no argument or just a channel string.
		functionMap.put("enableLocalNotification", new adsorbFREEnableLocalNotification());
		functionMap.put("enableLocalNotificationWithDelay", new adsorbFREEnableLocalNotificationWithDelay());
		functionMap.put("disableLocalNotification", new adsorbFREDisableLocalNotification());
		functionMap.put("arePushNotificationsAvailable", new adsorbFREArePushNotificationsAvailable());
		functionMap.put("setPushNotificationsChannel", new adsorbFRESetPushNotificationsChannel());
		functionMap.put("enablePushNotifications", new adsorbFREEnablePushNotifications());
		functionMap.put("disablePushNotifications", new adsorbFREDisablePushNotifications());
		functionMap.put("arePushNotificationsEnabled", new adsorbFREArePushNotificationsEnabled());
		functionMap.put("enterGameScreen", new adsorbFREEnterGameScreen());
		functionMap.put("leaveGameScreen", new adsorbFRELeaveGameScreen());
		functionMap.put("reportGameEvent", new adsorbFREReportGameEvent());
		functionMap.put("reportGameEventWithValue", new adsorbFREReportGameEventWithValue());
		functionMap.put("showMultiplayerWall", new adsorbFREShowMultiplayerWall());
		functionMap.put("updateMultiplayerScore", new adsorbFREUpdateMultiplayerScore());
		functionMap.put("completeMultiplayerGame", new adsorbFRECompleteMultiplayerGame());
		functionMap.put("cancelMultiplayerGame", new adsorbFRECancelMultiplayerGame());
		functionMap.put("setSuccessAdsAutoMode", new adsorbFRESetSuccessAdsAutoMode());
		functionMap.put("setHelperAdsAutoMode", new adsorbFRESetHelperAdsAutoMode());
		functionMap.put("setNeutralAdsAutoMode", new adsorbFRESetNeutralAdsAutoMode());
		functionMap.put("rewardedAdSetupComplete", new adsorbFRERewardedAdSetupComplete());
		functionMap.put("isAdOverlayReady", new adsorbFREIsAdOverlayReady());
		functionMap.put("setAdOverlayIconMode", new adsorbFRESetAdOverlayIconMode());
		functionMap.put("showAdOverlay", new adsorbFREShowAdOverlay());
		functionMap.put("advanceAdOverlay", new adsorbFREAdvanceAdOverlay());
		functionMap.put("hideAdOverlay", new adsorbFREHideAdOverlay());
		// executeCommand returns nothing to ActionScript directly. The only path from the
		// connector back to ActionScript in this class is the listener callbacks, such as
		// onCommandResultReceived.
		functionMap.put("executeCommand", new adsorbFREExecuteCommand());
		functionMap.put("isOfferwallReady", new adsorbFREIsOfferwallReady());
		functionMap.put("showOfferwall", new adsorbFREShowOfferwall());
		functionMap.put("isSpecialOfferReady", new adsorbFREIsSpecialOfferReady());
		functionMap.put("showSpecialOffer", new adsorbFREShowSpecialOffer());
		functionMap.put("logMessage", new adsorbFRELogMessage());
		// The two version getters read the Android package manager directly instead of going
		// through FGLConnector.
		functionMap.put("getAppVersionName", new adsorbFREGetAppVersionName());
		functionMap.put("getAppVersionCode", new adsorbFREGetAppVersionCode());
		functionMap.put("getMarket", new adsorbFREGetMarket());

		// The caller receives the whole map in one step, so every name is available as soon as AIR
		// has it.
		return functionMap;
	}

	//------------------------------------------------------------------
	// FGLEventListener implementation. When the native library receives
	// event notifications, they end up here.
	//------------------------------------------------------------------

	@Override
	public void onInterstitialAdsAvailable()
	{
		// Each callback in this section logs first, then forwards. The log line shows the event
		// even if no ActionScript listener is attached.
		Log.i(CLASS_TAG, "onInterstitialAdsAvailable");
		// dispatchStatusEventAsync queues a StatusEvent for the ActionScript ExtensionContext,
		// using the first argument as its code and the second as its level. It returns without
		// waiting for ActionScript handlers, so the connector's calling thread is not blocked.
		// Events without a payload send an empty level.
		dispatchStatusEventAsync("onInterstitialAdsAvailable", "");
	}

	@Override
	public void onInterstitialAdDismissed()
	{
		Log.i(CLASS_TAG, "onInterstitialAdDismissed");
		// Same shape as onInterstitialAdsAvailable. Only the event code differs, which is what
		// ActionScript switches on.
		dispatchStatusEventAsync("onInterstitialAdDismissed", "");
	}

	@Override
	public void onInterstitialAdFailed()
	{
		Log.i(CLASS_TAG, "onInterstitialAdFailed");
		// Failure carries no detail in the level. ActionScript learns only that the interstitial
		// failed, not why.
		dispatchStatusEventAsync("onInterstitialAdFailed", "");
	}

	@Override
	public void onSuccessRewardedAdReady(String filter)
	{
		Log.i(CLASS_TAG, "onSuccessRewardedAdReady for filter '" + filter + "'");
		// The filter string is passed unchanged as the event level. ActionScript tells which
		// filtered ad became ready by reading the level, and every rewarded-ad callback below
		// works the same way.
		dispatchStatusEventAsync("onSuccessRewardedAdReady", filter);
	}

	@Override
	public void onSuccessRewardedAdUnavailable(String filter)
	{
		Log.i(CLASS_TAG, "onSuccessRewardedAdUnavailable for filter '" + filter + "'");
		// The level carries the filter, so the listener can tell which filter has no ad available.
		dispatchStatusEventAsync("onSuccessRewardedAdUnavailable", filter);
	}

	@Override
	public void onSuccessRewardedAdDismissed(String filter)
	{
		Log.i(CLASS_TAG, "onSuccessRewardedAdDismissed for filter '" + filter + "'");
		// Dismissal is forwarded with the same filter-as-level convention as readiness.
		dispatchStatusEventAsync("onSuccessRewardedAdDismissed", filter);
	}

	@Override
	public void onSuccessRewardedAdFailed(String filter)
	{
		Log.i(CLASS_TAG, "onSuccessRewardedAdFailed for filter '" + filter + "'");
		// Failure forwards only the filter, with no reason attached.
		dispatchStatusEventAsync("onSuccessRewardedAdFailed", filter);
	}

	@Override
	public void onSuccessRewardGranted(String displayName)
	{
		Log.i(CLASS_TAG, "onSuccessRewardGranted for filter '" + displayName + "'");
		// In the RewardGranted events the level is the display name the connector supplies, not a
		// filter. ActionScript listeners must read the level accordingly.
		dispatchStatusEventAsync("onSuccessRewardGranted", displayName);
	}

	@Override
	public void onHelperRewardedAdReady(String filter)
	{
		Log.i(CLASS_TAG, "onHelperRewardedAdReady for filter '" + filter + "'");
		// Helper counterpart of onSuccessRewardedAdReady. The code and level have the same shape,
		// and a distinct event code lets ActionScript tell the ad categories apart.
		dispatchStatusEventAsync("onHelperRewardedAdReady", filter);
	}

	@Override
	public void onHelperRewardedAdUnavailable(String filter)
	{
		Log.i(CLASS_TAG, "onHelperRewardedAdUnavailable for filter '" + filter + "'");
		// Helper version of the unavailable event. The filter is sent as the level.
		dispatchStatusEventAsync("onHelperRewardedAdUnavailable", filter);
	}

	@Override
	public void onHelperRewardedAdDismissed(String filter)
	{
		Log.i(CLASS_TAG, "onHelperRewardedAdDismissed for filter '" + filter + "'");
		// Helper version of the dismissed event. The filter is sent as the level.
		dispatchStatusEventAsync("onHelperRewardedAdDismissed", filter);
	}

	@Override
	public void onHelperRewardedAdFailed(String filter)
	{
		Log.i(CLASS_TAG, "onHelperRewardedAdFailed for filter '" + filter + "'");
		// Helper version of the failed event. The filter is sent as the level.
		dispatchStatusEventAsync("onHelperRewardedAdFailed", filter);
	}

	@Override
	public void onHelperRewardGranted(String displayName)
	{
		Log.i(CLASS_TAG, "onHelperRewardGranted for filter '" + displayName + "'");
		// Helper version of the reward event. The display name is sent as the level.
		dispatchStatusEventAsync("onHelperRewardGranted", displayName);
	}

	@Override
	public void onNeutralRewardedAdReady(String filter)
	{
		Log.i(CLASS_TAG, "onNeutralRewardedAdReady for filter '" + filter + "'");
		// Neutral counterpart of the ready event. The filter is sent as the level.
		dispatchStatusEventAsync("onNeutralRewardedAdReady", filter);
	}

	@Override
	public void onNeutralRewardedAdUnavailable(String filter)
	{
		Log.i(CLASS_TAG, "onNeutralRewardedAdUnavailable for filter '" + filter + "'");
		// Neutral version of the unavailable event. The filter is sent as the level.
		dispatchStatusEventAsync("onNeutralRewardedAdUnavailable", filter);
	}

	@Override
	public void onNeutralRewardedAdDismissed(String filter)
	{
		Log.i(CLASS_TAG, "onNeutralRewardedAdDismissed for filter '" + filter + "'");
		// Neutral version of the dismissed event. The filter is sent as the level.
		dispatchStatusEventAsync("onNeutralRewardedAdDismissed", filter);
	}

	@Override
	public void onNeutralRewardedAdFailed(String filter)
	{
		Log.i(CLASS_TAG, "onNeutralRewardedAdFailed for filter '" + filter + "'");
		// Neutral version of the failed event. The filter is sent as the level.
		dispatchStatusEventAsync("onNeutralRewardedAdFailed", filter);
	}

	@Override
	public void onNeutralRewardGranted(String displayName)
	{
		Log.i(CLASS_TAG, "onNeutralRewardGranted for filter '" + displayName + "'");
		// Neutral version of the reward event. The display name is sent as the level.
		dispatchStatusEventAsync("onNeutralRewardGranted", displayName);
	}

	@Override
	public void onVirtualCurrencyGranted(int amount)
	{
		Log.i(CLASS_TAG, "onVirtualCurrencyGranted, amount: " + amount);
		// Integers become decimal text because the level must be a String. For example, an amount
		// of 25 arrives in ActionScript as the level "25" and has to be parsed back into a number
		// there.
		dispatchStatusEventAsync("onVirtualCurrencyGranted", Integer.toString(amount));
	}

	@Override
	public void onMultiplayerGameStarted(int seed)
	{
		// The seed is not included in this log line, so only the event itself carries it.
		Log.i(CLASS_TAG, "onMultiplayerGameStarted");
		// The seed is sent as text, so negative values keep their sign: a seed of -7 arrives as
		// "-7".
		dispatchStatusEventAsync("onMultiplayerGameStarted", Integer.toString(seed));
	}

	@Override
	public void onMultiplayerGameEnded()
	{
		Log.i(CLASS_TAG, "onMultiplayerGameEnded");
		// The end of a multiplayer game carries no payload, only the event code.
		dispatchStatusEventAsync("onMultiplayerGameEnded", "");
	}

	@Override
	public void onShowMoreGamesDismissed()
	{
		Log.i(CLASS_TAG, "onShowMoreGamesDismissed");
		// The dismissal carries no payload, only the event code.
		dispatchStatusEventAsync("onShowMoreGamesDismissed", "");
	}

	@Override
	public void onCommandResultReceived(String response)
	{
		// The response is written to the info log in full, then passed through unchanged as the
		// event level.
		Log.i(CLASS_TAG, "onCommandResultReceived, result: " + response);
		dispatchStatusEventAsync("onCommandResultReceived", response);
	}

	// Initializes the Adsorb library.
	public class adsorbFREInitialize implements FREFunction
	{
		/**
		 * Passes the Activity that hosts the AIR runtime, taken from the invoking context, to the
		 * connector. No function in this class checks that initialize has already run, so calling
		 * it first is left to the ActionScript caller.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"initialize");

				FGLConnector.initialize(context.getActivity());
			}
			catch(Exception ex)
			{
				// A failure here is only logged. ActionScript receives null whether or not
				// initialization worked, so it cannot tell the two apart from the return value.
				Log.e(CLASS_TAG,"exception in context:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Call an interstitial ad.
	public class adsorbFREShowInterstitialAd implements FREFunction
	{
		/**
		 * Takes no arguments and never reads passedArgs, so any arguments ActionScript passes are
		 * ignored.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showInterstitialAd");

				FGLConnector.showInterstitialAd();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowInterstitialAd:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Sets the connector callback variables to successfully described ad
	public class adsorbFRESetSuccessAdsVars implements FREFunction
	{
		/**
		 * Expects two string arguments, prompt first and reward second. With fewer entries the
		 * array index throws, the catch logs it, and the connector is not called.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG, "setSuccessAdsVars");

				// getAsString throws when the entry is not an ActionScript String, and a null
				// entry throws a NullPointerException. Either way control jumps to the catch
				// before the connector call.
				String onPrompt = passedArgs[0].getAsString();
				String onReward = passedArgs[1].getAsString();
				
				FGLConnector.setSuccessAdsVars(onPrompt, onReward);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRESetSuccessAdsVars:" + ex.toString(), ex);
				// printStackTrace writes the trace to standard error as well, in addition to the
				// Log.e entry above.
				ex.printStackTrace();
			}
			
			return null;
		}
	}
	
	// Sets the connector callback variables to helper described ad
	public class adsorbFRESetHelperAdsVars implements FREFunction
	{
		/**
		 * Helper version of the setter above. It reads the same prompt-then-reward string pair and
		 * handles errors the same way.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG, "setHelperAdsVars");

				String onPrompt = passedArgs[0].getAsString();
				String onReward = passedArgs[1].getAsString();

				FGLConnector.setHelperAdsVars(onPrompt, onReward);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRESetHelperAdsVars:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Sets the connector callback variables to neutral described ad
	public class adsorbFRESetNeutralAdsVars implements FREFunction
	{
		/**
		 * Neutral version of the same prompt-then-reward setter.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG, "setNeutralAdsVars");

				String onPrompt = passedArgs[0].getAsString();
				String onReward = passedArgs[1].getAsString();

				FGLConnector.setNeutralAdsVars(onPrompt, onReward);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRESetNeutralAdsVars:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Loads a successful action-based ad, modal whether a GUI should be displayed on top of the ad
	public class adsorbFRELoadSuccessAd implements FREFunction
	{
		/**
		 * Arguments are achievement, reward, and then a Boolean saying whether the game draws its
		 * own GUI. All three are read before the log line, so a bad argument skips the log as well
		 * as the connector call.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try 
			{
				String strAchievement = passedArgs[0].getAsString();
				String strReward = passedArgs[1].getAsString();
				// getAsBool needs an ActionScript Boolean. Any other type throws and lands in the
				// catch.
				boolean bUseGameGUI = passedArgs[2].getAsBool();
				Log.d(CLASS_TAG,"loadSuccessAd");

				FGLConnector.loadSuccessAd(strAchievement, strReward, bUseGameGUI);
			}
			catch (Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRELoadSuccessAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Shows a successful action-based ad
	public class adsorbFREShowSuccessAd implements FREFunction
	{
		/**
		 * Unlike the load functions, a null entry in either slot is passed to the connector as a
		 * Java null instead of throwing. The array must still have at least two entries, or the
		 * index throws and the catch logs it.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showSuccessAd");

				FREObject tagObj = passedArgs[0];
				FREObject displayNameObj = passedArgs[1];

				FGLConnector.showSuccessAd(tagObj != null ? tagObj.getAsString() : null, displayNameObj != null ? displayNameObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREShowSuccessAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Loads a helper ad, modal whether a GUI should be displayed on top of the ad
	public class adsorbFRELoadHelperAd implements FREFunction
	{
		/**
		 * Takes five positional arguments: caption, enticement text, reward, button label, and the
		 * GUI Boolean. The four strings share one type, so swapping two of them on the
		 * ActionScript side is not detected here.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try 
			{
				String strCaption = passedArgs[0].getAsString();
				String strEnticementText = passedArgs[1].getAsString();
				String strReward = passedArgs[2].getAsString();
				String strButtonLabel = passedArgs[3].getAsString();
				boolean bUseGameGUI = passedArgs[4].getAsBool();

				Log.d(CLASS_TAG,"loadHelperAd");

				FGLConnector.loadHelperAd(strCaption, strEnticementText, strReward, strButtonLabel, bUseGameGUI);
			}
			catch (Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRELoadHelperAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Shows a helper ad.
	public class adsorbFREShowHelperAd implements FREFunction
	{
		/**
		 * Same optional-argument handling as showSuccessAd. Tag first, display name second, and
		 * either may be null.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showHelperAd");

				FREObject tagObj = passedArgs[0];
				FREObject displayNameObj = passedArgs[1];

				FGLConnector.showHelperAd(tagObj != null ? tagObj.getAsString() : null, displayNameObj != null ? displayNameObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREShowHelperAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Loads a neutral ad, modal whether a GUI should be displayed on top of the ad
	public class adsorbFRELoadNeutralAd implements FREFunction
	{
		/**
		 * Takes three positional arguments: caption, body, and the GUI Boolean. Unlike the show
		 * functions, none of them may be null.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try 
			{
				String strCaption = passedArgs[0].getAsString();
				String strBody = passedArgs[1].getAsString();
				boolean bUseGameGUI = passedArgs[2].getAsBool();

				Log.d(CLASS_TAG,"loadNeutralAd");

				FGLConnector.loadNeutralAd(strCaption, strBody, bUseGameGUI);
			}
			catch (Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFRELoadNeutralAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	// Shows a neutral ad
	public class adsorbFREShowNeutralAd implements FREFunction
	{
		/**
		 * Same optional tag and display-name handling as the other show functions.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showNeutralAd");

				FREObject tagObj = passedArgs[0];
				FREObject displayNameObj = passedArgs[1];

				FGLConnector.showNeutralAd(tagObj != null ? tagObj.getAsString() : null, displayNameObj != null ? displayNameObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREShowNeutralAd:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}

	// Shows an overlay for more games
	public class adsorbFREShowMoreGames implements FREFunction
	{
		/**
		 * Takes no arguments. Any dismissal is reported later and asynchronously, if the connector
		 * calls onShowMoreGamesDismissed.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showMoreGames");

				FGLConnector.showMoreGames();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowMoreGames:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Shows an overlay for the newsletter
	public class adsorbFREShowNewsletter implements FREFunction
	{
		/**
		 * Takes no arguments and returns null. It forwards the request only.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showNewsletter");

				FGLConnector.showNewsletter();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowNewsletter:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Shows an overlay for Actually Free Games
	public class adsorbFREShowActuallyFreeGames implements FREFunction
	{
		/**
		 * Takes no arguments and returns null, like showMoreGames.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showActuallyFreeGames");

				FGLConnector.showActuallyFreeGames();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowActuallyFreeGames:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Suspends getting and loading ads for the given number of hours.
	public class adsorbFRESuspendAdsForHours implements FREFunction
	{
		/**
		 * The hour count is read as an int. Zero or negative values are not range-checked here and
		 * reach the connector unchanged.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				// The argument is read before the log line, so a missing argument produces only
				// the exception log.
				int numHours = passedArgs[0].getAsInt();
				
				Log.d(CLASS_TAG,"suspendAdsForHours");

				FGLConnector.suspendAdsForHours(numHours);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRESuspendAdsForHours:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Filters successful action ads to be of a certain network type
	public class adsorbFREFilterSuccessAds implements FREFunction
	{
		/**
		 * Network name first, then tag. Either may be null and is passed on as a Java null, which
		 * lets ActionScript filter on one criterion only.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"filterSuccessAds");

				FREObject networkNameObj = passedArgs[0];
				FREObject tagObj = passedArgs[1];

				FGLConnector.filterSuccessAds(networkNameObj != null ? networkNameObj.getAsString() : null, tagObj != null ? tagObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREFilterSuccessAds:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}

	// Filters helper ads to be of a certain network type
	public class adsorbFREFilterHelperAds implements FREFunction
	{
		/**
		 * Helper version of filterSuccessAds. It uses the same nullable name-then-tag pair.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"filterHelperAds");

				FREObject networkNameObj = passedArgs[0];
				FREObject tagObj = passedArgs[1];

				FGLConnector.filterHelperAds(networkNameObj != null ? networkNameObj.getAsString() : null, tagObj != null ? tagObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREFilterHelperAds:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}

	// Filters neutral ads to be of a certain network type
	public class adsorbFREFilterNeutralAds implements FREFunction
	{
		/**
		 * Neutral version of filterSuccessAds. It uses the same nullable name-then-tag pair.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"filterNeutralAds");

				FREObject networkNameObj = passedArgs[0];
				FREObject tagObj = passedArgs[1];

				FGLConnector.filterNeutralAds(networkNameObj != null ? networkNameObj.getAsString() : null, tagObj != null ? tagObj.getAsString() : null);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREFilterNeutralAds:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return null;
		}
	}

	// Gets the network name for the current successful action-based ad
	public class adsorbFREGetSuccessAdNetworkName implements FREFunction
	{
		/**
		 * result starts as null, so any failure, such as a missing argument or a value the runtime
		 * cannot wrap, returns null to ActionScript instead of throwing.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				// newObject picks the ActionScript type from the Java type of the connector's
				// return value. The display name may be null and is passed on as a Java null.
				result = FREObject.newObject(FGLConnector.getSuccessAdNetworkName(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetSuccessAdNetworkName:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network type for the current successful action-based ad
	public class adsorbFREGetSuccessAdNetworkType implements FREFunction
	{
		/**
		 * Same pattern as the network-name getter. It wraps the network type, or returns null on
		 * failure.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getSuccessAdNetworkType(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetSuccessAdNetworkType:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network tags for the current successful action-based ad
	public class adsorbFREGetSuccessAdNetworkTags implements FREFunction
	{
		/**
		 * Same pattern. It wraps the network tags, or returns null on failure.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getSuccessAdNetworkTags(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetSuccessAdNetworkTags:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets whether a GUI is provided for the current successful action-based ad
	public class adsorbFREDoesSuccessAdProvideGUI implements FREFunction
	{
		/**
		 * On failure ActionScript receives null rather than a value from the connector, so a
		 * caller testing the result should check for null first.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.doesSuccessAdProvideGUI(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREDoesSuccessAdProvideGUI:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network name for the current helper ad
	public class adsorbFREGetHelperAdNetworkName implements FREFunction
	{
		/**
		 * Helper counterpart of getSuccessAdNetworkName. The display name may be null, and the
		 * result is null on failure.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getHelperAdNetworkName(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetHelperAdNetworkName:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network type for the current helper ad
	public class adsorbFREGetHelperAdNetworkType implements FREFunction
	{
		/**
		 * Helper counterpart of the network-type getter, with the same null handling.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getHelperAdNetworkType(displayNameObj != null ? displayNameObj.getAsString() : null));
			}

			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetHelperAdNetworkType:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network tags for the current helper ad
	public class adsorbFREGetHelperAdNetworkTags implements FREFunction
	{
		/**
		 * Helper counterpart of the network-tags getter, with the same null handling.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getHelperAdNetworkTags(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetHelperAdNetworkTags:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets whether a GUI is provided for the current helper ad
	public class adsorbFREDoesHelperAdProvideGUI implements FREFunction
	{
		/**
		 * Helper counterpart of the GUI query. A null result means the call failed.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.doesHelperAdProvideGUI(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREDoesHelperAdProvideGUI:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network name for the current neutral ad
	public class adsorbFREGetNeutralAdNetworkName implements FREFunction
	{
		/**
		 * Neutral counterpart of the network-name getter, with the same null handling.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getNeutralAdNetworkName(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetNeutralAdNetworkName:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network type for the current neutral ad
	public class adsorbFREGetNeutralAdNetworkType implements FREFunction
	{
		/**
		 * Neutral counterpart of the network-type getter, with the same null handling.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getNeutralAdNetworkType(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetNeutralAdNetworkType:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets the network tags for the current neutral ad
	public class adsorbFREGetNeutralAdNetworkTags implements FREFunction
	{
		/**
		 * Neutral counterpart of the network-tags getter, with the same null handling.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.getNeutralAdNetworkTags(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetNeutralAdNetworkTags:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Gets whether a GUI is provided for the current neutral ad
	public class adsorbFREDoesNeutralAdProvideGUI implements FREFunction
	{
		/**
		 * Neutral counterpart of the GUI query. A null result means the call failed.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				FREObject displayNameObj = passedArgs[0];

				result = FREObject.newObject(FGLConnector.doesNeutralAdProvideGUI(displayNameObj != null ? displayNameObj.getAsString() : null));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREDoesNeutralAdProvideGUI:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Reports an achievement
	public class adsorbFREReportAchievement implements FREFunction
	{
		/**
		 * Takes one required string. It is read before logging, so a missing or non-string
		 * argument produces only the exception log.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try 
			{
				String _achievementName = passedArgs[0].getAsString();

				Log.d(CLASS_TAG,"reportAchievement");

				FGLConnector.reportAchievement(_achievementName);
			}
			catch (Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREReportAchievement:" + ex.toString(), ex);
			}

			return null;
		}
	}

	// Prompts the user to accept an incentive action
	public class adsorbFREPromptIncentive implements FREFunction
	{
		/**
		 * Incentive name first, then the text to show. Returns null right away, so no outcome of
		 * the prompt is reported through this call.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String incentiveName = passedArgs[0].getAsString();
				String incentiveText = passedArgs[1].getAsString();

				Log.d(CLASS_TAG,"promptIncentive");

				FGLConnector.promptIncentive(incentiveName, incentiveText);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREPromptIncentive:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Determines whether a given incentive has been rewarded
	public class adsorbFREIsIncentiveRewardGranted implements FREFunction
	{
		/**
		 * The name is required and is not null-checked. A failure returns null, not a wrapped
		 * answer from the connector.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				String incentive = passedArgs[0].getAsString();

				result = FREObject.newObject(FGLConnector.isIncentiveRewardGranted(incentive));
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREIsIncentiveRewardGranted:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}
	
	// Reports a purchase
	public class adsorbFREReportPurchase implements FREFunction
	{
		/**
		 * Product name, then price. The price is passed on as a double with no rounding or
		 * currency handling here; for example, 0.99 reaches the connector as the nearest double to
		 * 0.99.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String productName = passedArgs[0].getAsString();
				double productPrice = passedArgs[1].getAsDouble();

				Log.d(CLASS_TAG,"reportPurchase");

				FGLConnector.reportPurchase(productName, productPrice);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREReportPurchase:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Reports attribution
	public class adsorbFREReportAttribution implements FREFunction
	{
		/**
		 * Two required strings, tracking vendor first and user id second. Both must be present, or
		 * the connector is not called.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String trackingVendor = passedArgs[0].getAsString();
				String userId = passedArgs[1].getAsString();
				Log.d(CLASS_TAG,"reportAttribution");

				FGLConnector.reportAttribution(trackingVendor, userId);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREReportAchievement:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Enables local notifications
	public class adsorbFREEnableLocalNotification implements FREFunction
	{
		/**
		 * Takes a single required message string.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String message = passedArgs[0].getAsString();

				Log.d(CLASS_TAG,"enableLocalNotification");

				FGLConnector.enableLocalNotification(message);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREEnableLocalNotification:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Enables local notifications with a delay
	public class adsorbFREEnableLocalNotificationWithDelay implements FREFunction
	{
		/**
		 * Title, message, and then the delay in whole seconds, read as an int. Zero or negative
		 * delays are not checked here.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String title = passedArgs[0].getAsString();
				String message = passedArgs[1].getAsString();
				int seconds = passedArgs[2].getAsInt();

				Log.d(CLASS_TAG, "enableLocalNotificationWithDelay");

				FGLConnector.enableLocalNotificationWithDelay(title, message, seconds);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREEnableLocalNotification:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Disables local notifications
	public class adsorbFREDisableLocalNotification implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the disable request only.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"disableLocalNotification");

				FGLConnector.disableLocalNotification();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREDisableLocalNotification:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Checks if push notifications are available
	public class adsorbFREArePushNotificationsAvailable implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				result = FREObject.newObject(FGLConnector.arePushNotificationsAvailable());
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREArePushNotificationsAvailable:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Sets channel for push notifications
	public class adsorbFRESetPushNotificationsChannel implements FREFunction
	{
		/**
		 * Takes a single required channel string, read before logging.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String channel = passedArgs[0].getAsString();

				Log.d(CLASS_TAG,"setPushNotificationsChannel");

				FGLConnector.setPushNotificationsChannel(channel);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRESetPushNotificationsChannel:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Enables push notifications
	public class adsorbFREEnablePushNotifications implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the enable request.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"enablePushNotifications");

				FGLConnector.enablePushNotifications();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREEnablePushNotifications:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Disables push notifications
	public class adsorbFREDisablePushNotifications implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the disable request.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"disablePushNotifications");

				FGLConnector.disablePushNotifications();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREDisablePushNotifications:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Checks if push notifications are enabled
	public class adsorbFREArePushNotificationsEnabled implements FREFunction
	{
		/**
		 * Takes no arguments. It returns the wrapped answer, or null on failure.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				result = FREObject.newObject(FGLConnector.arePushNotificationsEnabled());
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREArePushNotificationsEnabled:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Enters game screen
	public class adsorbFREEnterGameScreen implements FREFunction
	{
		/**
		 * Screen name, then a Boolean for whether ads are allowed on that screen. leaveGameScreen
		 * below passes no screen name.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String screenName = passedArgs[0].getAsString();
				boolean bAllowAds = passedArgs[1].getAsBool();

				Log.d(CLASS_TAG,"enterGameScreen");

				FGLConnector.enterGameScreen(screenName, bAllowAds);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREEnterGameScreen:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Leaves game screen
	public class adsorbFRELeaveGameScreen implements FREFunction
	{
		/**
		 * Takes no arguments and passes no screen name to the connector.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"leaveGameScreen");

				FGLConnector.leaveGameScreen();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRELeaveGameScreen:" + ex.toString(), ex);
			}

			return null;
		}
	}

	// Reports a game event
	public class adsorbFREReportGameEvent implements FREFunction
	{
		/**
		 * Takes a single required event key.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String key = passedArgs[0].getAsString();

				Log.d(CLASS_TAG,"reportGameEvent");

				FGLConnector.reportGameEvent(key);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREReportGameEvent:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Reports a game event with a value
	public class adsorbFREReportGameEventWithValue implements FREFunction
	{
		/**
		 * Key, type string, and then a numeric value. All three are required.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String  key = passedArgs[0].getAsString();
				String 	type = passedArgs[1].getAsString();
				// getAsInt reads a 32-bit int, which is then widened to long, so the value passed
				// on always lies within the int range. For example, 100 becomes 100L.
				long 	value = passedArgs[2].getAsInt();

				Log.d(CLASS_TAG,"reportGameEventWithValue");

				FGLConnector.reportGameEventWithValue(key, type, value);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREReportGameEventWithValue:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Shows multiplayer wall
	public class adsorbFREShowMultiplayerWall implements FREFunction
	{
		/**
		 * Takes no arguments. Any game start is reported later through onMultiplayerGameStarted,
		 * if the connector calls it.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showMultiplayerWall");

				FGLConnector.showMultiplayerWall();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowMultiplayerWall:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Updates multiplayer score
	public class adsorbFREUpdateMultiplayerScore implements FREFunction
	{
		/**
		 * Takes a single int score, which is not range-checked here.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				int score = passedArgs[0].getAsInt();

				Log.d(CLASS_TAG,"updateMultiplayerScore");

				FGLConnector.updateMultiplayerScore(score);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREUpdateMultiplayerScore:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Completes multiplayer game
	public class adsorbFRECompleteMultiplayerGame implements FREFunction
	{
		/**
		 * Takes a final int score, read the same way as in updateMultiplayerScore.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				int score = passedArgs[0].getAsInt();

				Log.d(CLASS_TAG,"completeMultiplayerGame");

				FGLConnector.completeMultiplayerGame(score);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRECompleteMultiplayerGame:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Cancels a multiplayer game
	public class adsorbFRECancelMultiplayerGame implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the cancel request.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"cancelMultiplayerGame");

				FGLConnector.cancelMultiplayerGame();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRECancelMultiplayerGame:" + ex.toString(), ex);
			}
			return null;
		}
	}
	
	// Sets the game screen to automatically load successful ads
	public class adsorbFRESetSuccessAdsAutoMode implements FREFunction
	{
		/**
		 * Same argument order as loadSuccessAd: achievement, reward, overlay flag. Here the log
		 * line comes before the reads, so it appears even when an argument is bad.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"setSuccessAdsAutoMode");

				String _achievementName = passedArgs[0].getAsString();
				String _rewardName = passedArgs[1].getAsString();
				boolean bOverlayGUI = passedArgs[2].getAsBool();

				FGLConnector.setSuccessAdsAutoMode(_achievementName, _rewardName, bOverlayGUI);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRESetSuccessAdsAutoMode:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Sets the game screen to automatically load a helper ads
	public class adsorbFRESetHelperAdsAutoMode implements FREFunction
	{
		/**
		 * Same five-argument order as loadHelperAd, ending with the overlay Boolean.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"setHelperAdsAutoMode");

				String _caption = passedArgs[0].getAsString();
				String _enticementText = passedArgs[1].getAsString();
				String _reward = passedArgs[2].getAsString();
				String _buttonLabel = passedArgs[3].getAsString();
				boolean bOverlayGUI = passedArgs[4].getAsBool();

				FGLConnector.setHelperAdsAutoMode(_caption, _enticementText, _reward, _buttonLabel, bOverlayGUI);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRESetHelperAdsAutoMode:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Sets the game screen to automatically load neutral ads
	public class adsorbFRESetNeutralAdsAutoMode implements FREFunction
	{
		/**
		 * Same three-argument order as loadNeutralAd: caption, body, overlay flag.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"setNeutralAdsAutoMode");

				String _caption = passedArgs[0].getAsString();
				String _body = passedArgs[1].getAsString();
				boolean bOverlayGUI = passedArgs[2].getAsBool();

				FGLConnector.setNeutralAdsAutoMode(_caption, _body, bOverlayGUI);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRELeaveGameScreen:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Notifies the library that your setup for rewarded ads is done.
	public class adsorbFRERewardedAdSetupComplete implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the setup-complete notice only.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"rewardedAdSetupComplete");

				FGLConnector.rewardedAdSetupComplete();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRERewardedAdSetupComplete:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Checks if an ad overlay is ready
	public class adsorbFREIsAdOverlayReady implements FREFunction
	{
		/**
		 * Takes no arguments. It wraps the connector's answer, or returns null if anything throws.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				result = FREObject.newObject(FGLConnector.isAdOverlayReady());
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREIsAdOverlayReady:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Sets the ad/icon mode of the ad overlay
	public class adsorbFRESetAdOverlayIconMode implements FREFunction
	{
		/**
		 * Takes a single Boolean. Any other ActionScript type makes getAsBool throw, and the
		 * connector is not called.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"setAdOverlayIconMode");

				boolean bEnable = passedArgs[0].getAsBool();

				FGLConnector.setAdOverlayIconMode(bEnable);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRESetAdOverlayIconMode:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Shows an overlay for ads
	public class adsorbFREShowAdOverlay implements FREFunction
	{
		/**
		 * Six positional arguments: x, y, width, and height as ActionScript Numbers, then an int
		 * screen id, then a Boolean.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showAdOverlay");

				// Each double is narrowed to float, which keeps about seven significant digits;
				// for example, 0.1 becomes 0.100000001490116. No scaling is applied, so the
				// coordinates reach the connector exactly as ActionScript sent them, apart from
				// this rounding.
				float x = (float)passedArgs[0].getAsDouble();
				float y = (float)passedArgs[1].getAsDouble();
				float width = (float)passedArgs[2].getAsDouble();
				float height = (float)passedArgs[3].getAsDouble();
				int  screenID = passedArgs[4].getAsInt();
				boolean bEnable = passedArgs[5].getAsBool();

				FGLConnector.showAdOverlay(x, y, width, height, screenID, bEnable);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowAdOverlay:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Advances the current ad in the ad overlay
	public class adsorbFREAdvanceAdOverlay implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the advance request.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"advanceAdOverlay");

				FGLConnector.advanceAdOverlay();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREAdvanceAdOverlay:" + ex.toString(), ex);
			}

			return null;
		}
	}

	// Hides an ad overlay
	public class adsorbFREHideAdOverlay implements FREFunction
	{
		/**
		 * Takes a single int screen id. A non-int argument throws and the connector is not called.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"hideAdOverlay");

				int  screenID = passedArgs[0].getAsInt();

				FGLConnector.hideAdOverlay(screenID);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREHideAdOverlay:" + ex.toString(), ex);
			}
			return null;
		}
	}

	
	// Executes a command
	public class adsorbFREExecuteCommand implements FREFunction
	{
		/**
		 * Two arguments: the command name at index 0 and an optional parameter at index 1. A null
		 * parameter becomes a Java null, but the array must still have two entries. The command
		 * name is not null-checked, so a null there throws and the connector is not called.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				// Index 1 is read before index 0, so a one-element array fails on this line,
				// before the command name is even read.
				FREObject commandParamObj = passedArgs[1];
				String commandParam = commandParamObj != null ? commandParamObj.getAsString() : null;

				Log.d(CLASS_TAG,"executeCommand");

				FGLConnector.executeCommand(passedArgs[0].getAsString(), commandParam);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREExecuteCommand:" + ex.toString(), ex);
			}
			return null;
		}
	}
	
	// Checks if an offerwall is ready
	public class adsorbFREIsOfferwallReady implements FREFunction
	{
		/**
		 * Takes no arguments. It returns the wrapped answer, or null on failure.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				result = FREObject.newObject(FGLConnector.isOfferwallReady());
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREIsOfferwallReady:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Shows an offerwall
	public class adsorbFREShowOfferwall implements FREFunction
	{
		/**
		 * Takes no arguments. It forwards the request and returns null.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				Log.d(CLASS_TAG,"showOfferwall");

				FGLConnector.showOfferwall();
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowOfferwall:" + ex.toString(), ex);
			}
			return null;
		}
	}

	// Checks if a Special Offer is ready
	public class adsorbFREIsSpecialOfferReady implements FREFunction
	{
		/**
		 * Takes no arguments. It returns the wrapped answer, or null on failure.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;
			try
			{
				result = FREObject.newObject(FGLConnector.isSpecialOfferReady());
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREIsSpecialOfferReady:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Shows a Special Offer
	public class adsorbFREShowSpecialOffer implements FREFunction
	{
		/**
		 * The only argument is an optional display name. A null entry is passed on as a Java null,
		 * but the array must not be empty.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				FREObject displayNameObj = passedArgs[0];
				String displayName = displayNameObj != null ? displayNameObj.getAsString() : null;

				Log.d(CLASS_TAG,"showSpecialOffer");

				FGLConnector.showSpecialOffer(displayName);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFREShowSpecialOffer:" + ex.toString(), ex);
			}
			return null;
		}
	}

	
	// Sends message to logcat on the Android device
	public class adsorbFRELogMessage implements FREFunction
	{
		/**
		 * Writes at verbose level under the tag supplied by ActionScript, so filtering logcat by
		 * CLASS_TAG will not show these lines. Only a failure to read the arguments is logged
		 * under CLASS_TAG.
		 */
		@Override
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			try
			{
				String tag = passedArgs[0].getAsString();
				String message = passedArgs[1].getAsString();

				Log.v(tag, message);
			}
			catch(Exception ex)
			{
				Log.e(CLASS_TAG,"exception in adsorbFRELogMessage:" + ex.toString(), ex);
			}

			return null;
		}
	}

	// Sends back the app's version name
	public class adsorbFREGetAppVersionName implements FREFunction
	{
		/**
		 * Reads versionName from the package manager for the hosting Activity's own package. Flags
		 * of 0 request no extra package details.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;

			try
			{
				// The default is kept when the lookup fails, so ActionScript gets a String in that
				// case rather than null.
				String ret = "";
				// The inner catch swallows lookup failures such as NameNotFoundException. Only a
				// failure to create the FREObject reaches the outer catch and returns null.
				try
				{
					PackageInfo pinfo = context.getActivity().getPackageManager().getPackageInfo(context.getActivity().getPackageName(), 0);
					ret = pinfo.versionName;
				}
				catch(Exception e)
				{
				}
				
				result = FREObject.newObject(ret);
			} catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetAppVersionName:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}

	// Sends back the app's version code
	public class adsorbFREGetAppVersionCode implements FREFunction
	{
		/**
		 * Same lookup as getAppVersionName, but it reads the integer versionCode.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;

			try
			{
				// Falls back to 0 when the lookup fails, so a result of 0 can mean the code could
				// not be read.
				int ret = 0;
				try
				{
					PackageInfo pinfo = context.getActivity().getPackageManager().getPackageInfo(context.getActivity().getPackageName(), 0);
					ret = pinfo.versionCode;
				}
				catch(Exception e)
				{
				}

				result = FREObject.newObject(ret);
			} catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetAppVersionCode:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}
	}
	
	// Sends back the app's market
	public class adsorbFREGetMarket implements FREFunction
	{
		/**
		 * Takes no arguments. It wraps the connector's market value, or returns null if anything
		 * throws.
		 */
		public FREObject call(FREContext context, FREObject[] passedArgs)
		{
			FREObject result = null;

			try
			{
				result = FREObject.newObject(FGLConnector.getMarket());
			} catch(Exception ex)
			{
				Log.e(CLASS_TAG,"Exception in adsorbFREGetMarket:" + ex.toString(), ex);
				ex.printStackTrace();
			}

			return result;
		}	
	}
}
