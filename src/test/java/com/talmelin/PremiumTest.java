/*
 * Tests the trial gate, the lite and premium choices, and the two purchases, premium and ad
 * removal. PaidStore is put in through PlayStoreBilling.install to act as a store that completes
 * purchases. Without it the plain PlayStoreBilling is used, and the tests expect its purchases to
 * leave the premium and ad flags unset. The flags are read from shared preferences under
 * PREFS_NAME, and unpaid() puts the plain store back after each test, so every test starts unpaid.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.android.vending.billing.PlayStoreBilling;
import com.talmelin.fragments.FragmentAnimLayout;
import com.talmelin.fragments.FragmentHomeMenu;
import com.talmelin.fragments.FragmentLifeWisdomReading;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PremiumUpgrate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	/** A store that completes every purchase and owns everything: test code only. */
	static class PaidStore extends PlayStoreBilling {
		static void pay(boolean paid) {
			// install gets a new instance either way; pay(false) is how a test goes back to the
			// plain store.
			install(paid ? new PaidStore() : new PlayStoreBilling());
		}

		@Override
		public void purchase(String sku, OnPurchaseFinishedListener listener) {
			// Completes at once on the calling thread, reporting success for the same sku.
			listener.onPurchaseFinished(sku, true);
		}

		@Override
		public boolean isOwned(String sku) {
			return true;
		}
	}

	@After
	public void unpaid() {
		PaidStore.pay(false);
	}

	@Test
	public void trialGateOffersPremiumAndLiteAndTheStoreAnswersUnpaid() throws Exception {
		AppDriver app = new AppDriver();
		// Three full direction readings use up the trial, so the fourth start of a reading is
		// stopped by the gate and the home menu stays.
		for (int i = 0; i < 3; i++) {
			app.directionReading(R.id.lwr_que1_btn);
			app.click(R.id.newreadbtn);
		}
		// Reset so that the dialog read next is the gate, not one left over from the readings.
		ShadowAlertDialog.reset();
		app.click(R.id.life_direction_ll);
		assertTrue(app.screen() instanceof FragmentHomeMenu);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.activity.getString(R.string.premium_dialog_title), shadowOf(gate).getTitle().toString());
		click(app, gate, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs(app).getBoolean("PremiumUpgrate", false));

		app.click(R.id.life_wisdom_ll);
		// The neutral button of the gate chooses the lite version.
		click(app, ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(prefs(app).getBoolean("LiteVersion", false));
		ShadowAlertDialog.reset();
		app.click(R.id.life_direction_ll);
		// Once lite is chosen, no gate appears and the question screen opens.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(app.screen() instanceof FragmentLifeWisdomReading);

		app.click(R.id.lwr_que1_btn);
		app.click(R.id.lwr_mediation_continue_btn);
		app.viewReading();
		app.click(R.id.indepth_btn);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upgrade to the Premium version of the App for $2.99?", shadowOf(offer).getMessage().toString());
		// The same offer dialog is clicked three times: neutral and negative buy nothing, and
		// positive opens the upgrade screen.
		click(app, offer, DialogInterface.BUTTON_NEUTRAL);
		click(app, offer, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs(app).getBoolean("PremiumUpgrate", false));
		click(app, offer, DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.screen() instanceof PremiumUpgrate);
		// With the plain store the upgrade button leaves the flag unset, and cancel returns to the
		// card flipper on its second child, which shows the purple card's title.
		app.click(R.id.upgratebtn);
		assertFalse(prefs(app).getBoolean("PremiumUpgrate", false));
		app.click(R.id.cancelbtn);
		assertTrue(app.screen() instanceof FragmentAnimLayout);
		assertEquals(1, ((ViewAnimator) app.view(R.id.viewFlipper1)).getDisplayedChild());
		JSONObject purple = ReadingsTest.card("purple", LifeGuidanceInspiration.purpleposition);
		assertEquals(purple.getString("name").toUpperCase(), ReadingsTest.title(app));
	}

	@Test
	public void removeAdsNeedsAConnectionAndTheStoreAnswersUnpaid() {
		AppDriver app = new AppDriver();
		app.click(R.id.more_img);
		ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the remove-ads button shows no dialog at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowAlertDialog.reset();
		app.click(R.id.removeads_btn);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		app.click(R.id.removeads_btn);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm your in App Purchase. Stop showing Ads in my app for $0.99?", shadowOf(buy).getMessage().toString());
		// Positive with the plain store, then negative, both leave ads on.
		click(app, buy, DialogInterface.BUTTON_POSITIVE);
		click(app, buy, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs(app).getBoolean("RemoveAds", false));
		assertEquals(View.VISIBLE, app.view(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, app.view(R.id.removeads_btn).getVisibility());
	}

	@Test
	public void paidStoreUnlocksPremiumAndRemovesAds() {
		// Set before the activity is built, so it is in place for the whole launch.
		PaidStore.pay(true);
		AppDriver app = new AppDriver();
		// A count of 3 makes the next reading start raise the gate, as after three trial readings.
		prefs(app).edit().putInt("showpremiumupgrade", 3).commit();
		app.click(R.id.life_direction_ll);
		click(app, ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs(app).getBoolean("PremiumUpgrate", false));
		app.directionReading(R.id.lwr_que1_btn);
		app.click(R.id.ldr_purple_img);
		app.click(R.id.read_btn_dr);
		// After switching to the in-depth text, the button offers the summary reading instead.
		assertEquals("Summary Reading", JournalTest.text(app, R.id.read_btn_dr));
		app.click(R.id.journal_img);
		assertNotNull(((ListView) app.view(android.R.id.list)).getAdapter());

		app.click(R.id.more_img);
		app.click(R.id.removeads_btn);
		click(app, ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The paid ad removal sets RemoveAds and hides both the ad view and the button that
		// offered it.
		assertTrue(prefs(app).getBoolean("RemoveAds", false));
		assertEquals(View.GONE, app.view(R.id.adView).getVisibility());
		assertEquals(View.GONE, app.view(R.id.removeads_btn).getVisibility());
	}

	/**
	 * Idles after the click so that work posted by the dialog's listener is done before the next
	 * check.
	 */
	private static void click(AppDriver app, AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		app.idle();
	}

	private static SharedPreferences prefs(AppDriver app) {
		return app.activity.getSharedPreferences(LifeGuidanceInspiration.PREFS_NAME, 0);
	}
}
