package com.talmelin.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Logging for the app: d, e, t and tpro are debug output, ts is a toast that the user reads.
 */
public class Log {

	private static final String TAG = "LifeGuidance";

	public static void d(String message) {
		android.util.Log.d(TAG, message);
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void e(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}

	public static void t(Context context, String message) {
		android.util.Log.d(TAG, message);
	}

	public static void tpro(Context context, String message) {
		android.util.Log.d(TAG, message);
	}

	public static void ts(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
