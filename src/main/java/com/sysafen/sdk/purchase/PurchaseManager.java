/*
 * Logs reported ad income as an event, with the amount as its detail.
 */
package com.sysafen.sdk.purchase;

import android.app.Activity;

import com.sysafen.sdk.AdsorbEvent;

public class PurchaseManager {
	
	public static void reportAdIncome(Activity activity, double amount) {
		AdsorbEvent.logEvent(null, "ad_income", Double.toString(amount));
	}
}
