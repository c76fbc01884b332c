/*
 * Keeps one shared set of the three fonts. getInstance builds it on the first call and returns the
 * same object after that, and the getters hand out the loaded Typefaces.
 */
package com.talmelin.tools;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts, loaded once from assets/fonts.
 */
public class CustomTypeFace {

	private static CustomTypeFace instance;

	private final Typeface tfBoldCondensed;
	private final Typeface tfCondensed;
	private final Typeface zapfHumnstBT;

	public CustomTypeFace(Context context) {
		tfBoldCondensed = Typeface.createFromAsset(context.getAssets(), "fonts/TFBoldCondensed.ttf");
		tfCondensed = Typeface.createFromAsset(context.getAssets(), "fonts/TFCondensed.ttf");
		zapfHumnstBT = Typeface.createFromAsset(context.getAssets(), "fonts/ZapfHumnstBT.ttf");
	}

	/**
	 * The method is synchronized so that two threads calling at the same moment cannot both build
	 * the fonts.
	 */
	public static synchronized CustomTypeFace getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used, through its application context; later
			// callers get the fonts built then.
			instance = new CustomTypeFace(context.getApplicationContext());
		}
		return instance;
	}

	public Typeface getTFBoldCondensed() {
		return tfBoldCondensed;
	}

	public Typeface getTFCondensed() {
		return tfCondensed;
	}

	public Typeface getZapfHumnstBT() {
		return zapfHumnstBT;
	}
}
