/*
 * Runs Google Mobile Ads interstitials and banners for the SDK through static state shared by
 * every caller. init reads the ad unit IDs and a mediation flag from manifest meta-data once. It
 * then builds the interstitial and the banner view, with listeners that pass ad events on to the
 * notification helpers, the receiver and the event log, and starts the first loads. showAd
 * displays a loaded interstitial or reports failure, while showBanner and hideBanner attach and
 * detach the loaded banner on the UI thread. After each interstitial closes, its listener preloads
 * the next one.
 */
package com.sysafen.sdk.showAd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sysafen.adsorb.tracking.ImpressionTracker;
import com.sysafen.sdk.AdsorbEvent;
import com.sysafen.sdk.FGLReceiver;
import com.sysafen.sdk.purchase.PurchaseManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdAdMob extends AdShowBase {
	private static final String TAG = "FGLSDK::AdAdmob";
	/**
	 * Set at the end of the first init whatever its outcome, so a failed or unconfigured setup is
	 * not retried by later init or showAd calls.
	 */
	static Boolean isInitialized = false;
	/**
	 * True only once the interstitial was built and its first load requested without throwing; it
	 * guards every later use of mInterstitial.
	 */
	static Boolean isReady = false;
	
	static String interstitialAdUnitId;
	static String bannerAdUnitId;
	static InterstitialAd mInterstitial;
	static AdView mBannerAdView;
	static RelativeLayout mBannerRootView;
	
	/**
	 * Tracks the current showAd attempt: each call replaces it, and a load failure, a refused show
	 * or a close sets it back to null.
	 */
	static ImpressionTracker impressionTracker = null;
	
	static Boolean isBannerLoaded = false;
	static Boolean isBannerShowing = false;
	
	public static void init(Context activity) {
		Log.d(TAG, "init: " + activity.getPackageName());
		
		// Stored on every call, even after setup, so listener callbacks report to the most
		// recently passed activity.
		adActivity = (Activity)activity;
		
		if (!isInitialized) {
			
			// get interstitial AdUnitId from configuration
			try {
				ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
				interstitialAdUnitId = ai.metaData.getString("fgl.admob.ad_unit_id");
			} catch (Exception ex) {
			}
			
			// get banner AdUnitId from configuration
			try {
				ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
				bannerAdUnitId = ai.metaData.getString("fgl.admob.banner_ad_unit_id");
			} catch (Exception ex) {
			}
			
			// BackOff if AdApptr Mediation loaded
			boolean bAdApptrMediationEnabled = false;
			try {
				ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
				bAdApptrMediationEnabled = ai.metaData.getBoolean("fgl.adapptr.enabled", false);
			} catch (Exception ex) {
			}			
			
			// A set mediation flag suppresses both ad types, even when unit IDs are present.
			if (interstitialAdUnitId != null && !bAdApptrMediationEnabled) {
				try {
			    	// setup interstitial
					mInterstitial = new InterstitialAd(activity);
					mInterstitial.setAdUnitId(interstitialAdUnitId);				
					mInterstitial.setAdListener(new AdListener() {
						@Override
					    public void onAdLoaded() {
							Log.d(TAG, "onAdLoaded");
							adReceived(adActivity, "admob");			
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							Log.d(TAG, "onAdFailedToLoad - " + errorCode);
							adFailed(adActivity, "admob");
							
							AdsorbEvent.logEvent(impressionTracker, 
									"ad_display_fail", 
									"ErrorCode: " + errorCode);
							impressionTracker = null;
						}
						@Override
						public void onAdOpened() {
							Log.d(TAG, "onAdOpened");
							adShowing(adActivity, "admob");
							
							// log impression
							AdsorbEvent.logEvent(impressionTracker, "ad_display_success");
						}
						@Override
						public void onAdClosed() {									
							Log.d(TAG, "onAdClosed");
							adSucceeded(adActivity, "admob");
							
							// Cleared so that a failure of the preload below is not logged against
							// the impression that just closed.
							impressionTracker = null;
							
							// load the next interstitial
							mInterstitial.loadAd(new AdRequest.Builder().build());	
						}
						@Override
						public void onAdLeftApplication() {	
							Log.d(TAG, "onAdLeftApplication");
							adClicked(adActivity, "admob");
							
							AdsorbEvent.logEvent(impressionTracker, "ad_click");
							
							// A click is booked as 0.01 of ad income.
							PurchaseManager.reportAdIncome(adActivity, 0.01);
					    }
					});
					
					// load interstitial ad
					Log.d(TAG, "load interstitial ad");
					
					mInterstitial.loadAd(new AdRequest.Builder().build());
					
					isReady = true;
				} catch (Exception ex) {
					Log.e(TAG, "exception while initializing: " + ex.toString());
					ex.printStackTrace();
				} catch (java.lang.Error er) {
					Log.e(TAG, "error while initializing: " + er.toString());
					er.printStackTrace();
				}
			} else if (bAdApptrMediationEnabled) {
				Log.d(TAG, "backing off interstitials due to AdApptr mediation");				
			} else {
				Log.e(TAG, "AdMob: must provide an interstitials ad unit ID in the manifest");
			}
			
			if (bannerAdUnitId != null && !bAdApptrMediationEnabled) {
				
				try {
					// setup banners
					mBannerAdView = new AdView(activity);
					mBannerAdView.setAdUnitId(bannerAdUnitId);				
					mBannerAdView.setAdSize(AdSize.SMART_BANNER);								
					mBannerAdView.setBackgroundColor(Color.BLACK);				
					
					mBannerAdView.setAdListener(new AdListener() {
						@Override
					    public void onAdLoaded() {
							Log.d(TAG, "banner: onAdLoaded");
							// Lets isBannerReady allow showBanner; a failed load below withdraws
							// that permission again.
							isBannerLoaded = true;
							FGLReceiver.onAdBannerReady(adActivity, "admob");
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							Log.d(TAG, "banner: onAdFailedToLoad - " + errorCode);
							isBannerLoaded = false;
							FGLReceiver.onAdBannerUnavailable(adActivity, "admob");						
						}
						@Override
						public void onAdOpened() {
							Log.d(TAG, "banner: onAdOpened");
						}
						@Override
						public void onAdClosed() {									
							Log.d(TAG, "banner: onAdClosed");
						}
						@Override
						public void onAdLeftApplication() {	
							Log.d(TAG, "banner: onAdLeftApplication");
					    }
					});
					
					// load banner ad
					Log.d(TAG, "load banner ad");
					AdRequest adRequest = new AdRequest.Builder().build();
					mBannerAdView.loadAd(adRequest);
					
				} catch (Exception ex) {
					Log.e(TAG, "exception while initializing banner: " + ex.toString());
					ex.printStackTrace();
				} catch (java.lang.Error er) {
					Log.e(TAG, "error while initializing banner: " + er.toString());
					er.printStackTrace();						
				}					
			}
			
			isInitialized = true;
		}
	}
	
	public static void showAd(Context context) {
		
		Log.d(TAG, "showAd");
		
		if (!isInitialized) {
			init(context);
		}
		
		// A new impression is logged for every call, including ones that end in failure below.
		impressionTracker = AdsorbEvent.logImpression("interstitial", "admob");
		
		adActivity = (Activity)context;
		// isReady is checked first, so isLoaded is never called while mInterstitial is null.
		if (isReady && mInterstitial.isLoaded()) {
			// A loaded ad is still refused while this handler reports no first interstitial
			// displayed, and that refusal is reported as a failure.
			if (CommandShowAdHandler.isFirstInterstitialDisplayed()) {
				mInterstitial.show();
			} else {
				Log.d(TAG, "onAdFailedToLoad - Not Showing As Preroll");
				adFailed(adActivity, "admob");
				
				AdsorbEvent.logEvent(impressionTracker, "ad_display_fail", "Not Loaded");
				impressionTracker = null;
			}
		} else {
			Log.d(TAG, "onAdFailedToLoad - Not Loaded");
			adFailed(adActivity, "admob");
			
			AdsorbEvent.logEvent(impressionTracker, "ad_display_fail", "Not Loaded");
			impressionTracker = null;
			
			// A failed load is not retried on its own, so ask for the next interstitial here.
			if (isReady) {
				mInterstitial.loadAd(new AdRequest.Builder().build());
			}
		}
	}
	
	/**
	 * Requests a new banner ad for the AdView, shown or not.
	 */
	public static void loadNextBanner() {
		// Without a banner unit ID, with the mediation flag set or before init, no AdView exists
		// and this does nothing.
		if (mBannerAdView != null) {
			Log.d(TAG, "load next banner ad");
			mBannerAdView.loadAd(new AdRequest.Builder().build());
		}
	}
	
	private static boolean isBannerReady() {
		// isBannerLoaded follows the latest load result, so after a failed refresh the banner
		// cannot be shown until a later load succeeds.
		return (isInitialized &&	// is initialized
				bannerAdUnitId != null &&	// is configured
				mBannerAdView != null && 	// has AdView object
				isBannerLoaded);			// is loaded				
	}
	 
	public static void showBanner(final Activity activity, final String pos) {
		if (!isBannerReady()) {
			return;
		}
		
		if (activity != null && mBannerAdView != null) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Checked on the UI thread so repeated calls cannot attach the banner
							// twice while it is showing.
							if (!isBannerShowing) {
								isBannerShowing = true;
								
								Log.d(TAG, "show banner");
								
								RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);					
								
								// Only "top", in any case, pins the banner to the top; null or any
								// other value, such as "center", puts it at the bottom.
								if( pos != null && pos.equalsIgnoreCase("top") ) {
									innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
								} else {
									innerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
								}
									
								// A new wrapper is made for each show, matching the parent width
								// and wrapping the banner height.
								mBannerRootView = new RelativeLayout(activity);
								mBannerRootView.addView(mBannerAdView, innerParams);	
								
								activity.addContentView(mBannerRootView, innerParams);
							}
						} catch (Exception ex) {
							Log.d(TAG, "exception in showBanner: " + ex.toString());
							ex.printStackTrace();							
						}
					}
				});
			} catch (Exception ex) {

				Log.d(TAG, "exception in showBanner: " + ex.toString());
				ex.printStackTrace();
			}			
		}
	}
	
	public static void hideBanner(final Activity activity) {
		if (mBannerRootView != null && mBannerAdView != null && activity != null) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (isBannerShowing) {
								isBannerShowing = false;
								
								Log.d(TAG, "hide banner");
								
								ViewGroup parent = (ViewGroup) mBannerRootView.getParent();
							    parent.removeView(mBannerRootView); 
							    								
								// Detaching the AdView from the wrapper lets the next showBanner
								// add it to a fresh wrapper, since a view may have only one
								// parent.
								mBannerRootView.removeView(mBannerAdView);
								// A null wrapper makes later hide calls skip until the banner is
								// shown again.
								mBannerRootView = null;
							}
						} catch (Exception ex) {
							
							Log.d(TAG, "exception in showBanner: " + ex.toString());
							ex.printStackTrace();						
						}
					}
				});												
			} catch (Exception ex) {
				
				Log.d(TAG, "exception in hideBanner: " + ex.toString());
				ex.printStackTrace();
			}			
		}
	}
}
