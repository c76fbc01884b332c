/*
 * Hosts every screen of the app as a fragment in fragment_holder and moves between them. The
 * footer buttons and the show methods that the fragments call replace the screen on show and push
 * it on the back stack, and backButton pops it or ends the activity. The activity also loads the
 * ad banner unless the RemoveAds flag is set, shares a message, checks the network, and starts
 * in-app purchases through PlayStoreBilling. purchaseFinished stores the results of those
 * purchases in the same preferences.
 */
package com.talmelin.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.vending.billing.PlayStoreBilling;
import com.google.android.gms.ads.AdView;
import com.talmelin.fragments.FragmentAnimLayout;
import com.talmelin.fragments.FragmentHomeMenu;
import com.talmelin.fragments.FragmentInstruction;
import com.talmelin.fragments.FragmentJournal;
import com.talmelin.fragments.FragmentLifeWisdomReading;
import com.talmelin.fragments.FragmentLwrMeditation;
import com.talmelin.fragments.FragmentLwrOwnQue;
import com.talmelin.fragments.FragmentLwrStartReading;
import com.talmelin.fragments.FragmentMoreAboutApp;
import com.talmelin.fragments.FragmentMoreView;
import com.talmelin.fragments.FragmentViewCard;
import com.talmelin.fragments.FragmentViewNotes;
import com.talmelin.fragments.FragmentYourReading;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.premiumupgrate.PremiumUpgrate;
import com.talmelin.rateapp.PreferenceHelper;

/**
 * The one activity: the screens are fragments in fragment_holder, over the ad banner and the
 * footer menu. It also answers for the connection, the ads and the in-app purchases.
 */
public class ActivityMainScreen extends FragmentActivity implements View.OnClickListener {

	private static final String SKU_PREMIUM = "premium_upgrade";
	private static final String SKU_REMOVE_ADS = "remove_ads";

	/**
	 * Fragments can clear these flags so that the Journal and More footer buttons do nothing; both
	 * start true.
	 */
	public boolean isJournal = true;
	public boolean isMore = true;

	private AdView adView;
	/**
	 * Holds the FirstStart, RemoveAds and PremiumUpgrate flags, in the file named by
	 * LifeGuidanceInspiration.PREFS_NAME.
	 */
	private SharedPreferences purchasepreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_fragment);
		purchasepreferences = getSharedPreferences(LifeGuidanceInspiration.PREFS_NAME, 0);
		findViewById(R.id.home_img).setOnClickListener(this);
		findViewById(R.id.share_img).setOnClickListener(this);
		findViewById(R.id.journal_img).setOnClickListener(this);
		findViewById(R.id.more_img).setOnClickListener(this);
		adView = (AdView) findViewById(R.id.adView);
		// The flag is checked only once here; when the ads are removed later, purchaseFinished
		// hides the banner itself.
		if (adbuttonVisibility()) {
			adView.loadAd();
		} else {
			adView.setVisibility(View.GONE);
		}
		// A non-null bundle means the activity is being recreated and the fragment manager
		// restores the screens itself. So the launch count, the home screen and the first-start
		// dialog happen only on a real start.
		if (savedInstanceState == null) {
			PreferenceHelper.countLaunch(this);
			// The home menu is added without a back stack entry, so it stays at the bottom, and
			// popping every entry returns to it.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, new FragmentHomeMenu()).commit();
			if (purchasepreferences.getBoolean("FirstStart", true)) {
				// The flag is written before the dialog opens, so the payment dialog appears on
				// the first start only.
				purchasepreferences.edit().putBoolean("FirstStart", false).commit();
				PaymentDialog.initialAlert(this).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_img:
			// Pops every entry, which leaves the home menu that onCreate added.
			clearFragmentBackStack();
			break;
		case R.id.share_img:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_congratilation_message));
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
			break;
		case R.id.journal_img:
			if (isJournal) {
				showJournal();
			}
			break;
		case R.id.more_img:
			if (isMore) {
				show(new FragmentMoreAboutApp());
			}
			break;
		}
	}

	private void show(Fragment fragment) {
		// Each call adds a back stack entry, so backButton and the system back key return to the
		// screen shown before.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).addToBackStack(null)
				.commit();
	}

	public void showLifeWisdomReading() {
		show(new FragmentLifeWisdomReading());
	}

	public void showLwrOwnQue() {
		show(new FragmentLwrOwnQue());
	}

	public void showLwrMediation() {
		show(new FragmentLwrMeditation());
	}

	public void showLwrStartReading() {
		show(new FragmentLwrStartReading());
	}

	public void showLwrAnimLayout() {
		show(new FragmentAnimLayout());
	}

	public void showYourReading() {
		show(new FragmentYourReading());
	}

	public void showViewReadCard() {
		show(new FragmentViewCard());
	}

	public void showMyNotes() {
		show(new FragmentViewNotes());
	}

	public void showJournal() {
		show(new FragmentJournal());
	}

	public void showInstruction() {
		show(new FragmentInstruction());
	}

	public void showMoreView() {
		show(new FragmentMoreView());
	}

	public void showPremiumUpgrade() {
		show(new PremiumUpgrate());
	}

	public void backButton() {
		FragmentManager manager = getSupportFragmentManager();
		// With an empty stack the home menu is on show, and going back from it closes the
		// activity.
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack();
		} else {
			finish();
		}
	}

	public void clearFragmentBackStack() {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Drops the screen on show, so that the caller can show it anew.
	 */
	public void replaceFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void moreremoveFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void animremoveFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public boolean checkIntenetConnection() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline; a network that is
		// there but not connected also gives false.
		return network != null && network.isConnected();
	}

	/**
	 * True while the ads are not removed.
	 */
	public boolean adbuttonVisibility() {
		return !purchasepreferences.getBoolean("RemoveAds", false);
	}

	public void ResumeAds() {
		if (adbuttonVisibility()) {
			// A banner that was hidden because the ads were removed is not resumed.
			adView.resume();
		}
	}

	public void getProductPrice() {
		// Both price methods write to the same static field, so it holds the price of whichever
		// product was asked for last.
		LifeGuidanceInspiration.productprice = PlayStoreBilling.get().getPrice(SKU_PREMIUM);
	}

	public void getProductPrice_removeAds() {
		LifeGuidanceInspiration.productprice = PlayStoreBilling.get().getPrice(SKU_REMOVE_ADS);
	}

	public void purchaseProduct() {
		PlayStoreBilling.get().purchase(SKU_PREMIUM, purchaseFinished);
	}

	public void restoreProduct() {
		// Restoring reports whether the product is already owned: false leaves everything as it
		// is, and true stores the flag just as a new purchase would.
		purchaseFinished.onPurchaseFinished(SKU_PREMIUM, PlayStoreBilling.get().isOwned(SKU_PREMIUM));
	}

	public void purchaseRemoveAds() {
		PlayStoreBilling.get().purchase(SKU_REMOVE_ADS, purchaseFinished);
	}

	public void restoreRemoveAds() {
		purchaseFinished.onPurchaseFinished(SKU_REMOVE_ADS, PlayStoreBilling.get().isOwned(SKU_REMOVE_ADS));
	}

	/**
	 * Only a completed or restored purchase is stored; removing the ads also hides the banner and
	 * the Remove Ads button.
	 */
	private final PlayStoreBilling.OnPurchaseFinishedListener purchaseFinished = new PlayStoreBilling.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(String sku, boolean purchased) {
			// A purchase that was cancelled or failed changes nothing.
			if (!purchased) {
				return;
			}
			// Any sku other than SKU_PREMIUM is taken to be the ad removal.
			if (SKU_PREMIUM.equals(sku)) {
				purchasepreferences.edit().putBoolean("PremiumUpgrate", true).commit();
			} else {
				purchasepreferences.edit().putBoolean("RemoveAds", true).commit();
				adView.setVisibility(View.GONE);
				View removeAds = findViewById(R.id.removeads_btn);
				// The Remove Ads button exists only on some screens, so it may not be found.
				if (removeAds != null) {
					removeAds.setVisibility(View.GONE);
				}
			}
		}
	};
}
