/*
 * Checks the web overlays and the banner ad overlay. setUp initializes the connector and drains
 * its events. overlayUrl reads the URL loaded by the web view inside the latest dialog. bannerRule
 * finds the RelativeLayout in the activity's content that wraps an AdView and returns one of the
 * AdView's layout rules. A banner that is not attached gives null from bannerRule, which the tests
 * use to tell hidden from shown.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
	final AirHost host = new AirHost();

	@Before
	public void setUp() {
		host.call("initialize");
		host.events();
	}

	/** The URL that the latest overlay's web view shows. */
	static String overlayUrl() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Takes the web view to be the first child of the dialog's content view; any other layout
		// makes this cast fail.
		WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void crossPromotionOverlaysShowTheirUrls() {
		host.call("showMoreGames");
		assertEquals("http://localhost/more_games", overlayUrl());
		// Dismissal, not showing, produces the event, and only after the main looper has run.
		assertEquals(List.of(), host.events());
		ShadowDialog.getLatestDialog().dismiss();
		AirHost.idle();
		assertEquals(List.of("onShowMoreGamesDismissed:"), host.events());

		host.call("showNewsletter");
		assertEquals("http://localhost/newsletter", overlayUrl());
		host.call("showActuallyFreeGames");
		assertEquals("http://localhost/actually_free_games", overlayUrl());
	}

	@Test
	public void specialOfferIsReadyWhileAdsAreAllowedAndShowsItsUrl() {
		assertTrue(host.call("isSpecialOfferReady").getAsBool());
		host.call("showSpecialOffer", "Spring sale");
		assertEquals("http://localhost/special_offer", overlayUrl());
		assertTrue(AirHost.log("FGLSDK::AdsorbEvent").contains("special_offer [Spring sale]"));
		// One hour of suspension is enough to make the special offer not ready.
		host.call("suspendAdsForHours", 1);
		assertFalse(host.call("isSpecialOfferReady").getAsBool());
	}

	/** The rule that places the banner in the activity, or null when it is not shown. */
	Integer bannerRule(int verb) {
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof AdView) {
				// getRules returns the rule array indexed by verb, where a set rule holds
				// RelativeLayout.TRUE (-1) and an unset one holds 0.
				return ((RelativeLayout.LayoutParams) ((RelativeLayout) child).getChildAt(0).getLayoutParams()).getRules()[verb];
			}
		}
		return null;
	}

	@Test
	public void adOverlayShowsTheBannerAtTopOrBottomAndHidesItForItsScreenOnly() {
		assertTrue(host.call("isAdOverlayReady").getAsBool());
		// A y of 0 puts the banner at the top, and the fifth argument ties it to screen 7, so
		// hiding for screen 8 leaves it shown.
		host.call("showAdOverlay", 0.0, 0.0, 320.0, 50.0, 7, true);
		assertEquals(Integer.valueOf(RelativeLayout.TRUE), bannerRule(RelativeLayout.ALIGN_PARENT_TOP));
		host.call("hideAdOverlay", 8);
		assertEquals(Integer.valueOf(RelativeLayout.TRUE), bannerRule(RelativeLayout.ALIGN_PARENT_TOP));
		// Icon mode removes the banner and turning it off brings it back, since it was never
		// hidden for its own screen.
		host.call("setAdOverlayIconMode", true);
		assertNull(bannerRule(RelativeLayout.ALIGN_PARENT_TOP));
		host.call("setAdOverlayIconMode", false);
		assertEquals(Integer.valueOf(RelativeLayout.TRUE), bannerRule(RelativeLayout.ALIGN_PARENT_TOP));
		// Hiding with the banner's own screen number, 7, detaches it.
		host.call("hideAdOverlay", 7);
		assertNull(bannerRule(RelativeLayout.ALIGN_PARENT_TOP));

		// A 50-pixel-high banner placed at heightPixels - 50 has its bottom edge on the display's,
		// and that must align it to the parent's bottom.
		double bottom = host.activity.getResources().getDisplayMetrics().heightPixels - 50.0;
		host.call("showAdOverlay", 0.0, bottom, 320.0, 50.0, 8, true);
		assertEquals(Integer.valueOf(RelativeLayout.TRUE), bannerRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		// The same position with the last argument false leaves the banner unshown.
		host.call("showAdOverlay", 0.0, bottom, 320.0, 50.0, 8, false);
		assertNull(bannerRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		host.call("advanceAdOverlay");
		// advanceAdOverlay must make one more banner load, which brings the onAdLoaded count to
		// two.
		assertEquals(2, Collections.frequency(AirHost.log("FGLSDK::AdAdmob"), "banner: onAdLoaded"));
	}
}
