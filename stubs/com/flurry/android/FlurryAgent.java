// Stand-in for the Flurry analytics SDK: no analytics service is reached. Sessions and events go
// to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session " + apiKey);
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
