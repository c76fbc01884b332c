/*
 * Lets the user edit the notes of the current reading. onAttach keeps the host activity, and
 * onCreateView fills the field from LifeGuidanceInspiration.mynotes. onClick either goes back, or
 * saves: the text goes back to mynotes and, when LifeGuidanceInspiration.rowId is set, into that
 * row of savedcarddetails through DatabaseHelper, and then the previous screen returns.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.sqlitedb.DatabaseHelper;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;

import java.io.IOException;

/**
 * The notes of the reading on show. Save keeps them in mynotes and, for a saved reading, in its
 * row.
 */
public class FragmentViewNotes extends Fragment implements View.OnClickListener {

	private ActivityMainScreen activity;
	private EditText noteset;

	@Override
	public void onAttach(Activity activity) {
		// The host must be ActivityMainScreen; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (ActivityMainScreen) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragmentviewnotes, container, false);
		noteset = (EditText) v.findViewById(R.id.noteset);
		noteset.setText(LifeGuidanceInspiration.mynotes);
		noteset.setTypeface(CustomTypeFace.getInstance(activity).getTFCondensed());
		ImageView back = (ImageView) v.findViewById(R.id.notes_back_btn);
		back.setOnClickListener(this);
		Button save = (Button) v.findViewById(R.id.savenotes_btn);
		save.setTypeface(CustomTypeFace.getInstance(activity).getTFBoldCondensed());
		save.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notes_back_btn:
			activity.backButton();
			break;
		case R.id.savenotes_btn:
			// mynotes is set before any database write, so a reading that is not yet saved keeps
			// its notes in memory, and SaveDB stores them with the reading later.
			LifeGuidanceInspiration.mynotes = noteset.getText().toString();
			if (LifeGuidanceInspiration.rowId != null) {
				DatabaseHelper myDbHelper = new DatabaseHelper(activity);
				try {
					// createDataBase returns at once when the database file exists; on a first run
					// it builds the decks, so openDataBase below never opens an empty file.
					myDbHelper.createDataBase();
				} catch (IOException ioe) {
					throw new Error("Unable to create database");
				}
				myDbHelper.openDataBase();
				myDbHelper.updateNotes(LifeGuidanceInspiration.rowId, LifeGuidanceInspiration.mynotes);
				myDbHelper.close();
			}
			Log.ts(activity, "Notes saved");
			activity.backButton();
			break;
		}
	}
}
