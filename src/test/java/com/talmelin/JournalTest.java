/*
 * End-to-end checks of what follows a reading: the summary screen, card views with brief and full
 * text, notes, the journal list with reopening and swipe deletion, and sharing. Each test starts a
 * fresh AppDriver and works through whole readings. Expected card text comes from
 * ReadingsTest.card, looked up by the positions the app keeps in static fields of
 * LifeGuidanceInspiration after a draw. The database is read directly through DatabaseHelper to
 * confirm what was saved.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelin.fragments.FragmentHomeMenu;
import com.talmelin.fragments.FragmentJournal;
import com.talmelin.fragments.FragmentViewCard;
import com.talmelin.fragments.FragmentViewNotes;
import com.talmelin.fragments.FragmentYourReading;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.sqlitedb.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	@Test
	public void yourReadingOpensEachCardOfAWisdomReading() throws Exception {
		AppDriver app = new AppDriver();
		app.wisdomReading();
		// readdate and readtime are the static values the app recorded for this reading, so the
		// summary must show them unchanged.
		assertEquals(LifeGuidanceInspiration.readdate, text(app, R.id.read_date_txt));
		assertEquals(LifeGuidanceInspiration.readtime, text(app, R.id.read_time_txt));
		assertEquals("What do I need to know right now?", text(app, R.id.questiontype_txt));
		assertEquals(View.VISIBLE, app.view(R.id.wisdominsviewll).getVisibility());

		app.click(R.id.ruby_img);
		assertTrue(app.screen() instanceof FragmentViewCard);
		JSONObject ruby = ReadingsTest.card("ruby", LifeGuidanceInspiration.rubyposition);
		assertEquals(ruby.getString("name").toUpperCase(), text(app, R.id.viewtitletxt).toUpperCase());
		assertTrue(ReadingsTest.page(app.view(R.id.viewcardcontent_webview)).contains(ruby.getString("brief")));
		app.click(R.id.read_btn);
		// Only the first line of the full text is looked for, which is enough to tell the in-depth
		// page from the brief one.
		assertTrue(ReadingsTest.page(app.view(R.id.viewcardcontent_webview)).contains(ruby.getString("full").split("\n")[0]));
		// read_btn toggles, so a second click goes back to the brief text.
		app.click(R.id.read_btn);
		assertTrue(ReadingsTest.page(app.view(R.id.viewcardcontent_webview)).contains(ruby.getString("brief")));

		// view_btn switches the same screen to the purple card, and back_btn_img returns to the
		// summary.
		app.click(R.id.view_btn);
		JSONObject purple = ReadingsTest.card("purple", LifeGuidanceInspiration.purpleposition);
		assertTrue(ReadingsTest.page(app.view(R.id.viewcardcontent_webview)).contains(purple.getString("brief")));
		app.click(R.id.back_btn_img);
		assertTrue(app.screen() instanceof FragmentYourReading);
	}

	@Test
	public void notesAreSavedWithTheReadingAndShownAgainFromTheJournal() {
		AppDriver app = new AppDriver();
		app.directionReading(R.id.lwr_que1_btn);
		saveNotes(app, "A walk by the sea.");
		app.click(R.id.home_img);

		app.click(R.id.journal_img);
		ListView list = app.view(android.R.id.list);
		// performItemClick bypasses the click helper, so the looper is idled by hand before the
		// notes button is looked up.
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.idle();
		app.click(R.id.viewaddbtn);
		assertEquals("A walk by the sea.", text(app, R.id.noteset));
	}

	@Test
	public void notesOfAnUnsavedLiteReadingLeaveTheSavedReadingsNotes() {
		AppDriver app = new AppDriver();
		app.directionReading(R.id.lwr_que1_btn);
		saveNotes(app, "Ask about parking before signing.");
		app.click(R.id.home_img);

		// With showpremiumupgrade at 3 and LiteVersion on, the next reading runs as a lite
		// reading. The checks below expect only the first reading to be in the database.
		app.activity.getSharedPreferences(LifeGuidanceInspiration.PREFS_NAME, 0).edit()
				.putInt("showpremiumupgrade", 3).putBoolean("LiteVersion", true).commit();
		app.directionReading(R.id.lwr_que2_btn);
		saveNotes(app, "Notes for the unsaved move reading.");

		DatabaseHelper db = new DatabaseHelper(app.activity);
		db.openDataBase();
		assertEquals(1, db.getSavedCardDetail().size());
		// otherSavedDetails loads the saved reading's extras into statics such as mynotes, so
		// mynotes must still hold the first notes and not the lite reading's.
		db.otherSavedDetails(db.getSavedCardDetail().get(0).getJPosition());
		db.close();
		assertEquals("Ask about parking before signing.", LifeGuidanceInspiration.mynotes);
	}

	@Test
	public void journalListsReopensAndDeletesSavedReadings() {
		AppDriver app = new AppDriver();
		app.directionReading(R.id.lwr_que1_btn);
		app.click(R.id.newreadbtn);
		assertTrue(app.screen() instanceof FragmentHomeMenu);
		app.directionReading(R.id.lwr_que3_btn);

		app.click(R.id.journal_img);
		assertTrue(app.screen() instanceof FragmentJournal);
		ListView list = app.view(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is a direction reading, which shows dirpurple and hides wisrupy.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.dirpurple).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.wisrupy).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		app.idle();
		assertTrue(app.screen() instanceof FragmentYourReading);
		assertEquals("Where will my path lead me?", text(app, R.id.questiontype_txt));
		app.click(R.id.read_back_btn);
		assertTrue(app.screen() instanceof FragmentJournal);

		list = app.view(android.R.id.list);
		View row = list.getChildAt(0);
		// A horizontal drag of 230 px along row 0, with an intermediate move, is the delete
		// gesture. The half second after it lets the removal finish before both the adapter and
		// the database must hold one reading.
		app.touch(list, MotionEvent.ACTION_DOWN, 20, row.getTop() + 5);
		app.touch(list, MotionEvent.ACTION_MOVE, 100, row.getTop() + 5);
		app.touch(list, MotionEvent.ACTION_MOVE, 250, row.getTop() + 5);
		app.touch(list, MotionEvent.ACTION_UP, 250, row.getTop() + 5);
		app.wait(500);
		assertEquals(1, list.getAdapter().getCount());
		DatabaseHelper db = new DatabaseHelper(app.activity);
		db.openDataBase();
		assertEquals(1, db.getSavedCardDetail().size());
		db.close();

		app.click(R.id.newreading);
		assertTrue(app.screen() instanceof FragmentHomeMenu);
	}

	@Test
	public void shareSendsTheShownCardOrTheAppText() throws Exception {
		AppDriver app = new AppDriver();
		app.directionReading(R.id.lwr_que1_btn);
		app.click(R.id.sharebtn);
		// getNextStartedActivity returns the chooser; the ACTION_SEND it wraps travels as its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		JSONObject purple = ReadingsTest.card("purple", LifeGuidanceInspiration.purpleposition);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(purple.getString("name")));

		// The share_img icon sends a fixed string resource rather than card text.
		app.click(R.id.share_img);
		send = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.activity.getString(R.string.share_congratilation_message), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens View/Add Notes on the reading on show, types the notes and saves them. */
	private static void saveNotes(AppDriver app, String notes) {
		// Needs viewaddbtn on screen, as on a reading summary; where the app goes after saving is
		// left to the caller.
		app.click(R.id.viewaddbtn);
		assertTrue(app.screen() instanceof FragmentViewNotes);
		((EditText) app.view(R.id.noteset)).setText(notes);
		app.click(R.id.savenotes_btn);
	}

	/**
	 * Shared with the other test classes for reading a TextView's text.
	 */
	static String text(AppDriver app, int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
