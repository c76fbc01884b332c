/*
 * Keeps the rate dialog's state in its own private SharedPreferences file. Each getter reads one
 * key with a default, and each setter commits at once, so a later read sees the new value. AppRate
 * reads the dates and the show flag, and countLaunch keeps a running count of starts.
 */
package com.talmelin.rateapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the rate dialog remembers: the install date, the number of launches, the date it was put
 * off, and whether it may be shown at all.
 */
public class PreferenceHelper {

	private static final String PREF_FILE_NAME = "rateapp_pref_file";
	private static final String PREF_KEY_INSTALL_DATE = "rateapp_install_date";
	private static final String PREF_KEY_LAUNCH_TIMES = "rateapp_launch_times";
	private static final String PREF_KEY_REMIND_DATE = "rateapp_remind_date";
	private static final String PREF_KEY_IS_AGREE_SHOW_DIALOG = "rateapp_is_agree_show_dialog";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static int getLaunchTimes(Context context) {
		return getPreferences(context).getInt(PREF_KEY_LAUNCH_TIMES, 0);
	}

	public static void countLaunch(Context context) {
		// Reads the count and writes it back one higher; the count starts from 0 when the key is
		// absent.
		getPreferences(context).edit().putInt(PREF_KEY_LAUNCH_TIMES, getLaunchTimes(context) + 1).commit();
	}

	static long getInstallDate(Context context) {
		return getPreferences(context).getLong(PREF_KEY_INSTALL_DATE, 0);
	}

	static void setInstallDateIfAbsent(Context context) {
		// A stored 0 counts as no date, so only the first call records the time, and later calls
		// keep the first install date.
		if (getInstallDate(context) == 0) {
			getPreferences(context).edit().putLong(PREF_KEY_INSTALL_DATE, System.currentTimeMillis()).commit();
		}
	}

	static long getRemindDate(Context context) {
		return getPreferences(context).getLong(PREF_KEY_REMIND_DATE, 0);
	}

	static void setRemindDate(Context context) {
		getPreferences(context).edit().putLong(PREF_KEY_REMIND_DATE, System.currentTimeMillis()).commit();
	}

	static boolean getIsAgreeShowDialog(Context context) {
		// The default is true, so the dialog may be shown until one of its buttons stores false.
		return getPreferences(context).getBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, true);
	}

	static void setAgreeShowDialog(Context context, boolean isAgree) {
		getPreferences(context).edit().putBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, isAgree).commit();
	}
}
