/*
 * Drives the app end to end under Robolectric through an AppDriver that clicks views by id, waits,
 * and reports the current screen fragment. Each test starts a fresh driver and follows one path: a
 * life wisdom reading from the home menu to the summary, a saved life direction reading, the
 * own-question check, and shaking after the activity is paused and resumed. Expected card text
 * comes from the carddata.json asset, looked up at the positions the app leaves in
 * LifeGuidanceInspiration's static fields, so the checks follow whichever cards were drawn.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelin.adapter.JournalItem;
import com.talmelin.fragments.FragmentLwrMeditation;
import com.talmelin.fragments.FragmentLwrOwnQue;
import com.talmelin.fragments.FragmentYourReading;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.sqlitedb.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

	@Test
	public void lifeWisdomReadingRunsFromTheHomeMenuToTheSummary() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.life_wisdom_ll);
		app.click(R.id.lwr_que1_btn);
		assertTrue(app.screen() instanceof FragmentLwrMeditation);
		// After the 800 wait, the meditation screen must have written at least one log line under
		// the "Meditation" tag.
		app.wait(800);
		assertTrue(ShadowLog.getLogsForTag("Meditation").size() > 0);
		app.click(R.id.lwr_mediation_continue_btn);

		app.shuffle();
		ViewGroup deck = app.view(R.id.lay_cardHolderabs);
		// After a shuffle the card holder has 30 card views; drawing one card then reveals the
		// view-reading button.
		assertEquals(30, deck.getChildCount());
		app.drawCard();
		assertEquals(View.VISIBLE, app.view(R.id.anim_viewreading_btn).getVisibility());

		app.click(R.id.anim_viewreading_btn);
		app.wait(1000);
		// Ruby is the first card shown; its expected name and brief text are read at the position
		// the app stored.
		JSONObject ruby = card("ruby", LifeGuidanceInspiration.rubyposition);
		assertEquals(ruby.getString("name").toUpperCase(), title(app));
		assertTrue(page(app.view(R.id.animcontent_webview)).contains(ruby.getString("brief")));
		// Viewing a first reading sets showpremiumupgrade to 1 in the MyPrefslgi preferences; 0 is
		// the default when it was never written.
		assertEquals(1, app.activity.getSharedPreferences("MyPrefslgi", 0).getInt("showpremiumupgrade", 0));
		assertEquals(View.VISIBLE, app.view(R.id.indepth_btn).getVisibility());
		assertEquals(View.VISIBLE, app.view(R.id.chsins_btn).getVisibility());

		// The in-depth button toggles: one press loads the full text, checked by its part before
		// the first newline, and a second press brings the brief back.
		app.click(R.id.indepth_btn);
		assertTrue(page(app.view(R.id.animcontent_webview)).contains(ruby.getString("full").split("\n")[0]));
		app.click(R.id.indepth_btn);
		assertTrue(page(app.view(R.id.animcontent_webview)).contains(ruby.getString("brief")));

		// Choosing inspiration leads to a second, purple card, after which the same button reads
		// Finish Reading and opens the summary.
		app.click(R.id.chsins_btn);
		app.viewReading();
		JSONObject purple = card("purple", LifeGuidanceInspiration.purpleposition);
		assertEquals(purple.getString("name").toUpperCase(), title(app));
		assertEquals("Finish Reading", ((TextView) app.view(R.id.chsins_btn)).getText().toString());
		app.click(R.id.chsins_btn);
		assertTrue(app.screen() instanceof FragmentYourReading);
	}

	@Test
	public void lifeDirectionReadingIsSavedWithItsPurpleCard() throws Exception {
		AppDriver app = new AppDriver();
		app.click(R.id.life_direction_ll);
		assertEquals("Life Direction", ((TextView) app.view(R.id.textView1)).getText().toString());
		app.click(R.id.lwr_que2_btn);
		app.click(R.id.lwr_mediation_continue_btn);
		app.viewReading();
		JSONObject purple = card("purple", LifeGuidanceInspiration.purpleposition);
		assertEquals(purple.getString("name").toUpperCase(), title(app));
		assertTrue(page(app.view(R.id.animcontent_webview)).contains(purple.getString("brief")));

		// Viewing the reading also saves it: exactly one journal row, in lifedirection mode, whose
		// stored purple card is the one shown.
		DatabaseHelper db = new DatabaseHelper(app.activity);
		db.openDataBase();
		ArrayList<JournalItem> saved = db.getSavedCardDetail();
		assertEquals(1, saved.size());
		assertEquals("lifedirection", saved.get(0).getJMode());
		assertEquals(purple.getString("name"), db.getPurpleCardSavedDetails(saved.get(0).getJPosition()).getCardType());
		db.close();

		app.click(R.id.chsins_btn);
		assertTrue(app.screen() instanceof FragmentYourReading);
		// The summary shows its direction section for this mode.
		assertEquals(View.VISIBLE, app.view(R.id.directionviewll).getVisibility());
	}

	@Test
	public void ownQuestionMustNotBeBlankAndIsShownOnTheCardScreens() {
		AppDriver app = new AppDriver();
		app.click(R.id.life_wisdom_ll);
		app.click(R.id.lwr_ownque_btn);
		EditText question = app.view(R.id.lwr_ownque_edtxt);
		// A question of only spaces counts as blank: a toast appears and the screen stays on the
		// own-question fragment.
		question.setText("   ");
		app.click(R.id.lwrown_continue_btn);
		assertEquals("Please enter a valid text below !", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen() instanceof FragmentLwrOwnQue);

		question.setText("Shall I move house?");
		app.click(R.id.lwrown_continue_btn);
		app.click(R.id.lwr_mediation_continue_btn);
		// The question typed before meditation is kept and shown on the card screen by tapping its
		// icon.
		app.click(R.id.showque_img);
		assertEquals("Shall I move house?", ((TextView) app.view(R.id.showque_txt)).getText().toString());
		assertEquals(View.VISIBLE, app.view(R.id.showque_txt).getVisibility());
	}

	@Test
	public void shakingStillShufflesAfterTheAppIsLeftAndReopened() {
		AppDriver app = new AppDriver();
		app.click(R.id.life_direction_ll);
		app.click(R.id.lwr_que2_btn);
		app.click(R.id.lwr_mediation_continue_btn);
		// The activity goes through pause, stop, start and resume before the shake, so shake
		// handling must work again after the restart; a shake reveals the card continue button.
		app.controller.pause().stop().start().resume();
		app.shake();
		assertEquals(View.VISIBLE, app.view(R.id.lwrcard_continue_btn).getVisibility());
	}

	/**
	 * Reads the whole asset as UTF-8 and returns the object at position in the named deck array,
	 * ruby or purple; a position past the end makes getJSONObject throw a JSONException.
	 */
	static JSONObject card(String deck, int position) throws Exception {
		java.io.InputStream in = LifeGuidanceInspiration.context.getAssets().open("carddata.json");
		String json = new String(in.readAllBytes(), "UTF-8");
		return new JSONObject(json).getJSONArray(deck).getJSONObject(position);
	}

	/** Titles of cards above position 18 are shown in capitals. */
	static String title(AppDriver app) {
		// Uppercasing here lets every test compare the title against the uppercased card name,
		// whatever case the view shows.
		return ((TextView) app.view(R.id.cardtitletxt)).getText().toString().toUpperCase();
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL, as recorded by Robolectric's WebView
	 * shadow; content loaded any other way is not seen here.
	 */
	static String page(WebView webview) {
		return shadowOf(webview).getLastLoadDataWithBaseURL().data;
	}
}
