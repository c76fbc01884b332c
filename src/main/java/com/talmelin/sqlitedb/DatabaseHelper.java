/*
 * Holds the ruby and purple card decks and the saved readings in one SQLite database. On a first
 * start createDataBase must run before openDataBase. It reads the card JSON into cardData and then
 * opens the database once, which makes SQLiteOpenHelper call onCreate to build the three tables
 * and fill both decks from cardData. After openDataBase, the other methods read and write through
 * myDataBase, and several of them copy values to or from the static fields of
 * LifeGuidanceInspiration.
 */
package com.talmelin.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmelin.adapter.JournalItem;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The card decks and the saved readings. The decks come from assets/carddata.json when the
 * database is first created.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lifeguidance.db";
	private static final String CARD_DATA = "carddata.json";

	private final Context myContext;
	private SQLiteDatabase myDataBase;
	/**
	 * Only createDataBase sets this field and only onCreate reads it, so it stays null whenever
	 * the database already existed.
	 */
	private JSONObject cardData;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Creates the database from the card data in assets, unless it exists already.
	 */
	public void createDataBase() throws IOException {
		// An existing file means the decks were loaded before, so the asset is not read again and
		// cardData stays null.
		if (myContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		InputStream in = myContext.getAssets().open(CARD_DATA);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		try {
			cardData = new JSONObject(out.toString("UTF-8"));
		} catch (JSONException e) {
			// A malformed card file is reported as an IOException, the only checked exception this
			// method declares.
			throw new IOException(CARD_DATA + ": " + e.getMessage());
		}
		// Opening a database that does not exist yet runs onCreate, with cardData now set. The
		// connection is closed at once, and openDataBase opens it again for use.
		getWritableDatabase().close();
	}

	public void openDataBase() throws SQLException {
		myDataBase = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		// myDataBase is null when openDataBase was never called, and then only the helper itself
		// is closed.
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rubycarddetails (position INTEGER PRIMARY KEY, cardtype TEXT, briefdescription TEXT, fulldescription TEXT)");
		db.execSQL("CREATE TABLE purplecarddetails (position INTEGER PRIMARY KEY, cardtype TEXT, briefdescription TEXT, fulldescription TEXT)");
		db.execSQL("CREATE TABLE savedcarddetails (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, question TEXT, "
				+ "readingmode TEXT, rubyposition INTEGER, purpleposition INTEGER, notes TEXT)");
		// Reaching onCreate without cardData means the database was opened before createDataBase
		// ran; the decks cannot be filled then, so the call fails.
		if (cardData == null) {
			throw new SQLException("The database is created only by createDataBase");
		}
		try {
			// The JSON must be an object with "ruby" and "purple" arrays; a missing array or field
			// turns into an SQLException.
			insertDeck(db, "rubycarddetails", cardData.getJSONArray("ruby"));
			insertDeck(db, "purplecarddetails", cardData.getJSONArray("purple"));
		} catch (JSONException e) {
			throw new SQLException(CARD_DATA + ": " + e.getMessage());
		}
	}

	private void insertDeck(SQLiteDatabase db, String table, JSONArray deck) throws JSONException {
		// A card's position is its index in the array, so the first card in the file is position
		// 0.
		for (int position = 0; position < deck.length(); position++) {
			JSONObject card = deck.getJSONObject(position);
			ContentValues values = new ContentValues();
			values.put("position", position);
			values.put("cardtype", card.getString("name"));
			values.put("briefdescription", card.getString("brief"));
			values.put("fulldescription", card.getString("full"));
			// insertOrThrow throws on a failed insert rather than returning -1, so a bad card ends
			// onCreate with an exception.
			db.insertOrThrow(table, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the reading on show: a "lifewisdom" reading with its ruby and purple cards when the
	 * inspiration card was chosen, a "lifedirection" reading with its purple card otherwise.
	 */
	public long SaveDB() {
		ContentValues values = new ContentValues();
		values.put("date", LifeGuidanceInspiration.readdate);
		values.put("time", LifeGuidanceInspiration.readtime);
		values.put("question", LifeGuidanceInspiration.ownquestion);
		values.put("notes", LifeGuidanceInspiration.mynotes);
		// Only "chooseinspiration" stores a ruby card. Any other cardtype, null included, saves a
		// lifedirection reading and leaves its rubyposition column NULL.
		if ("chooseinspiration".equals(LifeGuidanceInspiration.cardtype)) {
			values.put("readingmode", "lifewisdom");
			values.put("rubyposition", LifeGuidanceInspiration.rubyposition);
		} else {
			values.put("readingmode", "lifedirection");
		}
		values.put("purpleposition", LifeGuidanceInspiration.purpleposition);
		return myDataBase.insert("savedcarddetails", null, values);
	}

	public void updateNotes(String rowId, String notes) {
		ContentValues values = new ContentValues();
		values.put("notes", notes);
		myDataBase.update("savedcarddetails", values, "id = ?", new String[] { rowId });
	}

	public ArrayList<JournalItem> getSavedCardDetail() {
		ArrayList<JournalItem> items = new ArrayList<JournalItem>();
		// Rows are ordered by id, so the journal lists readings in the order they were saved,
		// oldest first.
		Cursor cursor = myDataBase.rawQuery("SELECT date, time, readingmode, id FROM savedcarddetails ORDER BY id", null);
		while (cursor.moveToNext()) {
			items.add(new JournalItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
		}
		cursor.close();
		return items;
	}

	public boolean deleteItems(String rowId) {
		// Returns true only if a row with that id existed and was removed.
		return myDataBase.delete("savedcarddetails", "id = ?", new String[] { rowId }) > 0;
	}

	/**
	 * Loads the saved reading's date, time, question, notes and mode into LifeGuidanceInspiration.
	 */
	public void otherSavedDetails(int rowId) {
		Cursor cursor = myDataBase.rawQuery("SELECT date, time, question, notes, readingmode FROM savedcarddetails WHERE id = ?",
				new String[] { String.valueOf(rowId) });
		// When no row matches, the static fields keep the values they had before.
		if (cursor.moveToFirst()) {
			LifeGuidanceInspiration.readdate = cursor.getString(0);
			LifeGuidanceInspiration.readtime = cursor.getString(1);
			LifeGuidanceInspiration.ownquestion = cursor.getString(2);
			LifeGuidanceInspiration.mynotes = cursor.getString(3) == null ? "" : cursor.getString(3);
			LifeGuidanceInspiration.readingmode = cursor.getString(4);
		}
		cursor.close();
	}

	/**
	 * From "rubycarddetails" the card at that position; from "savedcarddetails" the ruby card of the
	 * saved reading with that row id.
	 */
	public RubyCardDetails getRubyCardDetails(int index, String table) {
		// Example: getRubyCardDetails(5, "savedcarddetails") reads rubyposition from row id 5, say
		// 12, and returns ruby card 12. Any other table name takes 5 as the position itself.
		int position = "savedcarddetails".equals(table) ? savedPosition(index, "rubyposition") : index;
		String[] card = cardAt("rubycarddetails", position);
		// A missing saved row gives position -1, which matches no card, so the result is null.
		return card == null ? null : new RubyCardDetails(card[0], card[1], card[2], position);
	}

	public PurpleCardDetails getPurpleCardDetails(int position) {
		String[] card = cardAt("purplecarddetails", position);
		return card == null ? null : new PurpleCardDetails(card[0], card[1], card[2], position);
	}

	public PurpleCardDetails getPurpleCardSavedDetails(int rowId) {
		return getPurpleCardDetails(savedPosition(rowId, "purpleposition"));
	}

	private int savedPosition(int rowId, String column) {
		Cursor cursor = myDataBase.query("savedcarddetails", new String[] { column }, "id = ?",
				new String[] { String.valueOf(rowId) }, null, null, null);
		// -1 stands for no saved reading with that id.
		int position = cursor.moveToFirst() ? cursor.getInt(0) : -1;
		cursor.close();
		return position;
	}

	private String[] cardAt(String table, int position) {
		Cursor cursor = myDataBase.query(table, new String[] { "cardtype", "briefdescription", "fulldescription" },
				"position = ?", new String[] { String.valueOf(position) }, null, null, null);
		String[] card = null;
		if (cursor.moveToFirst()) {
			card = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) };
		}
		cursor.close();
		return card;
	}
}
