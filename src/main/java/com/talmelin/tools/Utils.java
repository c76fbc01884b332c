package com.talmelin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.webkit.WebView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.sqlitedb.CardDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utils {

	private static final Random RANDOM = new Random();

	private final Context context;

	public Utils(Context context) {
		this.context = context;
	}

	/**
	 * Shares the card on show: the ruby card for "lifewisdom", the purple card otherwise.
	 */
	public void share(String cardtype) {
		LifeGuidanceInspiration app = (LifeGuidanceInspiration) context.getApplicationContext();
		CardDetails card = "lifewisdom".equals(cardtype) ? app.getrubycard() : app.getpurblecard();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharerread) + "\n" + card.getCardType() + "\n" + card.getBreifDescription().replace("~", ""));
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/**
	 * Enlarges the first letter of every word by proportion, for titles in capitals.
	 */
	public static CharSequence charLarger(String text, float proportion) {
		SpannableString span = new SpannableString(text);
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ' ' && (i == 0 || text.charAt(i - 1) == ' ')) {
				span.setSpan(new RelativeSizeSpan(proportion), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	public static String currentDate() {
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
	}

	public static String currentTime() {
		return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
	}

	/**
	 * A random whole number from min to max, both included.
	 */
	public static int randInt(int min, int max) {
		return RANDOM.nextInt(max - min + 1) + min;
	}

	/**
	 * Shows html in the template's paragraph, styled by assets/reading.css. Callers split the text
	 * into paragraphs with "</p><p id='...'></p>", so the text stands in a paragraph of the same id:
	 * readbrief_wisdom and readbrief_wisdom_abv use brief_wisdom, readfull_wisdom indepth_wisdom, and
	 * so on for direction.
	 */
	public static void setWebviewContent(WebView webview, String template, String html) {
		String id = template.replace("_abv", "").replace("readbrief_", "brief_").replace("readfull_", "indepth_");
		String page = "<html><head><meta name='viewport' content='width=device-width'/>"
				+ "<link rel='stylesheet' type='text/css' href='reading.css'/></head>"
				+ "<body class='" + template + "'><p id='" + id + "'>" + html + "</p></body></html>";
		webview.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null);
	}
}
