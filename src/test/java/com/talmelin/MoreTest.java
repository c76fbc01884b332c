/*
 * Tests the More menu pages, the instructions screen and the rate dialog. The rate tests count app
 * starts by building several AppDriver objects in one test. The starts share the app's
 * preferences, so the start count and the put-off date carry from one to the next, and
 * putOffTwoDaysAgo edits that date directly. rateDialog and listenerHeard observe the dialog and
 * the app's log through Robolectric shadows.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talmelin.fragments.FragmentHomeMenu;
import com.talmelin.fragments.FragmentInstruction;
import com.talmelin.fragments.FragmentMoreAboutApp;
import com.talmelin.fragments.FragmentMoreView;
import com.talmelin.lifeguidanceinspiration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreMenuOpensEachPageAndTheWebsite() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.more_img);
		assertTrue(app.screen() instanceof FragmentMoreAboutApp);
		int[] buttons = { R.id.getbest_btn, R.id.troublefaq_btn, R.id.sss_btn, R.id.ackdedit_btn, R.id.abtauth_btn };
		String[] titles = { "Getting the best out of", "Troubleshooting", "Simple Self Study", "Acknowledgements", "About the Author" };
		String[] pages = { "gettingbest", "troubleshooting", "sss", "ackknowledgement", "author" };
		// buttons, titles and pages are parallel arrays: the i-th button must open the i-th title
		// and asset page, then return to the More menu.
		for (int i = 0; i < buttons.length; i++) {
			app.click(buttons[i]);
			assertTrue(app.screen() instanceof FragmentMoreView);
			assertEquals(titles[i], JournalTest.text(app, R.id.moretitle));
			String url = "file:///android_asset/morescreen/" + pages[i] + ".html";
			assertEquals(url, shadowOf((android.webkit.WebView) app.view(R.id.webView1)).getLastLoadedUrl());
			// Opening the asset throws IOException if the page is missing, so the loaded URL must
			// also point at a real file.
			app.activity.getAssets().open("morescreen/" + pages[i] + ".html").close();
			app.click(R.id.moresubview_back_img);
			assertTrue(app.screen() instanceof FragmentMoreAboutApp);
		}
		// website_btn must start a VIEW intent for the app's site.
		app.click(R.id.website_btn);
		Intent browser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://appsite.example", browser.getDataString());
	}

	@Test
	public void instructionsOpenFromTheHomeMenuAndGoBack() {
		AppDriver app = new AppDriver();
		app.click(R.id.instruction_btn);
		assertTrue(app.screen() instanceof FragmentInstruction);
		app.click(R.id.ins_back_img);
		assertTrue(app.screen() instanceof FragmentHomeMenu);
	}

	@Test
	public void rateDialogFromTheThirdStartOpensTheStorePage() {
		new AppDriver();
		new AppDriver();
		// No rate dialog appears by the second start; the third start raises it.
		assertNull(rateDialog());
		AppDriver app = new AppDriver();
		AlertDialog rate = rateDialog();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle();
		Intent store = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talmelin.lifeguidanceinspiration", store.getDataString());
		// The dialog's listener writes the chosen button's value to the app log, which
		// listenerHeard searches.
		assertTrue(listenerHeard(DialogInterface.BUTTON_POSITIVE));
		// After rating, a fourth start shows no dialog.
		new AppDriver();
		assertNull(rateDialog());
	}

	@Test
	public void rateDialogPutOffComesBackAfterADayAndNoEndsIt() {
		new AppDriver();
		new AppDriver();
		AppDriver app = new AppDriver();
		// Neutral puts the dialog off; going home within the same start does not bring it back.
		rateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		app.idle();
		assertTrue(listenerHeard(DialogInterface.BUTTON_NEUTRAL));
		app.click(R.id.home_img);
		assertNull(rateDialog());

		// Backdating the put-off date by two days passes the one-day wait, so the next start shows
		// the dialog again.
		putOffTwoDaysAgo(app);
		app = new AppDriver();
		rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.idle();
		assertTrue(listenerHeard(DialogInterface.BUTTON_NEGATIVE));
		putOffTwoDaysAgo(app);
		// After No, even a backdated date brings no dialog.
		new AppDriver();
		assertNull(rateDialog());
	}

	/** The rate dialog shown since the last look, if any; the trial notice does not count. */
	private static AlertDialog rateDialog() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting after each look is what limits the next call to newer dialogs; the title must
		// match in full.
		ShadowAlertDialog.reset();
		return latest != null && "Rate this app".equals(shadowOf(latest).getTitle().toString()) ? latest : null;
	}

	/** As if the dialog had been put off two days ago. */
	private static void putOffTwoDaysAgo(AppDriver app) {
		app.activity.getSharedPreferences("rateapp_pref_file", 0).edit()
				.putLong("rateapp_remind_date", System.currentTimeMillis() - Duration.ofDays(2).toMillis()).commit();
	}

	private static boolean listenerHeard(int which) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LifeGuidance")) {
			// Matches only a message equal to the button constant, such as -1 for BUTTON_POSITIVE,
			// logged under the app's tag.
			if (item.msg.equals(Integer.toString(which))) {
				return true;
			}
		}
		return false;
	}
}
