/*
 * Checks the layers under the screens directly: DatabaseHelper saving, reading and deleting
 * journal rows, the two card decks, three Utils helpers and ShakeDetector. The database tests set
 * LifeGuidanceInspiration's static fields, which SaveDB reads as its input, and read the results
 * back through the same helper. openDatabase calls createDataBase before openDataBase and turns a
 * failure there into a test failure.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.webkit.WebView;

import com.talmelin.adapter.JournalItem;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.sqlitedb.DatabaseHelper;
import com.talmelin.tools.ShakeDetector;
import com.talmelin.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The rules the readings rest on: the decks and saved readings, the utilities and the shake. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void savedReadingKeepsItsCardsAndDetailsUntilDeleted() {
		DatabaseHelper db = openDatabase();
		// SaveDB takes its whole input from these static fields; chooseinspiration is stored as
		// mode lifewisdom, as the check on the first row shows.
		LifeGuidanceInspiration.cardtype = "chooseinspiration";
		LifeGuidanceInspiration.rubyposition = 4;
		LifeGuidanceInspiration.purpleposition = 17;
		LifeGuidanceInspiration.ownquestion = "Where next?";
		LifeGuidanceInspiration.mynotes = "notes";
		LifeGuidanceInspiration.readdate = "01 Dec 2026";
		LifeGuidanceInspiration.readtime = "09:00 AM";
		// SaveDB returns the new row id as a long; the ids are passed back later as ints and as
		// strings.
		int rowId = (int) db.SaveDB();
		LifeGuidanceInspiration.cardtype = "lifedirection";
		int directionRow = (int) db.SaveDB();

		ArrayList<JournalItem> saved = db.getSavedCardDetail();
		assertEquals("lifewisdom", saved.get(0).getJMode());
		assertEquals("lifedirection", saved.get(1).getJMode());
		// A saved reading's ruby card is read from the savedcarddetails table by row id and must
		// match the card at position 4 of the ruby deck.
		assertEquals(db.getRubyCardDetails(4, "rubycarddetails").getCardType(), db.getRubyCardDetails(rowId, "savedcarddetails").getCardType());
		assertEquals(17, db.getPurpleCardSavedDetails(directionRow).getCardPosition());

		// Clearing both fields first proves that otherSavedDetails writes them back from the row
		// rather than leaving the old values in place.
		LifeGuidanceInspiration.ownquestion = "";
		LifeGuidanceInspiration.readingmode = "";
		db.otherSavedDetails(rowId);
		assertEquals("Where next?", LifeGuidanceInspiration.ownquestion);
		assertEquals("lifewisdom", LifeGuidanceInspiration.readingmode);

		// Deleting returns true when a row was removed and false when the id no longer exists.
		assertTrue(db.deleteItems(String.valueOf(rowId)));
		assertFalse(db.deleteItems(String.valueOf(rowId)));
		db.close();

		// A fresh helper still sees one row, so the delete outlasts the closed helper.
		db = openDatabase();
		assertEquals(1, db.getSavedCardDetail().size());
		db.close();
	}

	@Test
	public void decksHoldTwentyTwoCardsEach() {
		DatabaseHelper db = openDatabase();
		Set<String> names = new HashSet<String>();
		// Positions 0 to 21 give 22 cards per deck; 44 distinct names means no name repeats within
		// or across the two decks, and position 22 gives null.
		for (int position = 0; position < 22; position++) {
			names.add(db.getRubyCardDetails(position, "rubycarddetails").getCardType());
			names.add(db.getPurpleCardDetails(position).getCardType());
		}
		assertEquals(44, names.size());
		assertEquals(null, db.getRubyCardDetails(22, "rubycarddetails"));
		db.close();
	}

	@Test
	public void utilsDrawInclusiveBoundsAndWrapReadingsInTheCallersParagraph() {
		Set<Integer> drawn = new HashSet<Integer>();
		// With 500 draws the chance of missing any of the 22 values is about 22 × (21/22)^500 ≈
		// 2e-9, so seeing 0 and 21 shows both bounds are inclusive.
		for (int i = 0; i < 500; i++) {
			drawn.add(Utils.randInt(0, 21));
		}
		assertEquals(22, drawn.size());
		assertTrue(drawn.contains(0) && drawn.contains(21));

		WebView webview = new WebView(RuntimeEnvironment.getApplication());
		// The brief-wisdom mode wraps the text in a paragraph with id brief_wisdom and inserts the
		// text as it is, markup included.
		Utils.setWebviewContent(webview, "readbrief_wisdom_abv", "a</p><p id='brief_wisdom'></p>b");
		assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("<p id='brief_wisdom'>a</p><p id='brief_wisdom'></p>b</p>"));
		// The full-direction mode uses id indepth_direction instead.
		Utils.setWebviewContent(webview, "readfull_direction", "c");
		assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("<p id='indepth_direction'>c</p>"));

		// Two size spans with the second at index 6, which is the S of STRENGTH since INNER and
		// the space fill 0 to 5.
		Spanned title = (Spanned) Utils.charLarger("INNER STRENGTH", 1.3f);
		RelativeSizeSpan[] spans = title.getSpans(0, title.length(), RelativeSizeSpan.class);
		assertEquals(2, spans.length);
		assertEquals(6, title.getSpanStart(spans[1]));
	}

	@Test
	public void shakeNeedsMoreThanGravityAndCountsOnceInHalfASecond() {
		// A one-element array lets the lambda count, since a captured local must be effectively
		// final.
		int[] shakes = new int[1];
		ShakeDetector detector = new ShakeDetector();
		detector.setOnShakeListener(() -> shakes[0]++);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// A reading of twice gravity on one axis is not yet a shake.
		detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 0f, SensorManager.GRAVITY_EARTH * 2 }).build());
		assertEquals(0, shakes[0]);
		// Two readings of about 31.6 m/s² (square root of 30² + 9.81²), roughly 3.2 g, come back
		// to back, and only one shake is counted.
		for (int i = 0; i < 2; i++) {
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 30f, 0f, SensorManager.GRAVITY_EARTH }).build());
		}
		assertEquals(1, shakes[0]);
	}

	/**
	 * An IOException from createDataBase is rethrown as an AssertionError, so the test fails there
	 * and not at a later query.
	 */
	private static DatabaseHelper openDatabase() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		try {
			db.createDataBase();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		db.openDataBase();
		return db;
	}
}
