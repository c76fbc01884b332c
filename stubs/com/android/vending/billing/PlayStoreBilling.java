// Stand-in for Play Store in-app billing: the store is not rebuilt here. Prices come from its own
// small listing; it answers unpaid, so a purchase never completes and a restore finds nothing
// owned. Only test code may put a paying store in its place, through install.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class PlayStoreBilling {

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String sku, boolean purchased);
	}

	private static final Map<String, String> LISTING = new HashMap<String, String>();
	static {
		LISTING.put("premium_upgrade", "$2.99");
		LISTING.put("remove_ads", "$0.99");
	}

	private static PlayStoreBilling store = new PlayStoreBilling();

	public static PlayStoreBilling get() {
		return store;
	}

	protected static void install(PlayStoreBilling billing) {
		store = billing;
	}

	public String getPrice(String sku) {
		String price = LISTING.get(sku);
		return price == null ? "" : price;
	}

	public void purchase(String sku, OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(sku, false);
	}

	public boolean isOwned(String sku) {
		return false;
	}
}
