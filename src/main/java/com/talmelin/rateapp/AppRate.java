/*
 * Decides when to ask the user for a rating, and shows the dialog. A caller builds an AppRate with
 * the setters and calls monitor once so that the install date is stored, then calls
 * showRateDialogIfMeetsConditions. Each button writes its choice through PreferenceHelper and then
 * passes the button to the listener. Rate and No clear the show flag for good, while the neutral
 * button only stores the time the dialog was put off.
 */
package com.talmelin.rateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talmelin.lifeguidanceinspiration.R;

/**
 * The rate dialog. It shows once installDays have passed since the install and a day since it
 * was put off, until the user rates the app or says no; in debug it always shows.
 */
public class AppRate {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final int REMIND_INTERVAL_DAYS = 1;

	private int installDays = 10;
	private boolean showNeutralButton = true;
	private boolean debug = false;
	private OnClickButtonListener listener;

	public static AppRate build() {
		return new AppRate();
	}

	public AppRate setInstallDays(int installDays) {
		this.installDays = installDays;
		return this;
	}

	public AppRate setShowNeutralButton(boolean showNeutralButton) {
		this.showNeutralButton = showNeutralButton;
		return this;
	}

	public AppRate setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
		return this;
	}

	public AppRate monitor(Context context) {
		PreferenceHelper.setInstallDateIfAbsent(context);
		return this;
	}

	public void showRateDialogIfMeetsConditions(Activity activity) {
		if (debug || shouldShowRateDialog(activity)) {
			showRateDialog(activity);
		}
	}

	private boolean shouldShowRateDialog(Context context) {
		long now = System.currentTimeMillis();
		// installDays is an int, but multiplying it by the long DAY_MILLIS gives a long product,
		// so the result does not overflow: 10 days is 864,000,000 ms. An install date of 0, as
		// when monitor was never called, passes this test at once, and a remind date of 0, as when
		// the dialog was never put off, passes the last one.
		return PreferenceHelper.getIsAgreeShowDialog(context)
				&& now - PreferenceHelper.getInstallDate(context) >= installDays * DAY_MILLIS
				&& now - PreferenceHelper.getRemindDate(context) >= REMIND_INTERVAL_DAYS * DAY_MILLIS;
	}

	private void showRateDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.rate_dialog_title);
		builder.setMessage(R.string.rate_dialog_message);
		builder.setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The market scheme opens the store app; when no activity handles it, the catch
				// opens the same details page in a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
				// The flag is set once the store has been opened, so the dialog does not come back
				// after the user went to rate.
				PreferenceHelper.setAgreeShowDialog(activity, false);
				clicked(which);
			}
		});
		if (showNeutralButton) {
			builder.setNeutralButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the remind time changes, so the dialog can come back a day later, as
					// shouldShowRateDialog checks.
					PreferenceHelper.setRemindDate(activity);
					clicked(which);
				}
			});
		}
		builder.setNegativeButton(R.string.rate_dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferenceHelper.setAgreeShowDialog(activity, false);
				clicked(which);
			}
		});
		builder.create().show();
	}

	private void clicked(int which) {
		if (listener != null) {
			listener.onClickButton(which);
		}
	}
}
