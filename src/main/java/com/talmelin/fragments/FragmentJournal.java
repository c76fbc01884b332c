/*
 * Lists saved readings from the SQLite database, in the reverse of the order the helper returns
 * them, and lets the user swipe an entry away to delete it or tap one to reopen it. onCreateView
 * builds the header buttons, onActivityCreated loads the list and attaches listeners, and onResume
 * uses the "MyPrefslgi" purchase values to either attach the adapter or show PaymentDialog.
 * Opening an entry loads its card details into the application object and static fields, then asks
 * the host to show the reading with saving turned off. The helper opened in ReadJournalList stays
 * open for the view's lifetime and is closed in onDestroyView.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmelin.adapter.JournalAdapder;
import com.talmelin.adapter.JournalItem;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.sqlitedb.DatabaseHelper;
import com.talmelin.sqlitedb.PurpleCardDetails;
import com.talmelin.sqlitedb.RubyCardDetails;
import com.talmelin.swipetodelete.SwipeDismissListViewTouchListener;
import com.talmelin.tools.CustomTypeFace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentJournal extends ListFragment{
	private ActivityMainScreen activity;
	private ImageView backbtn_img;
	private Button newreading_btn;
	private View view;
	private ListView listView;
	private DatabaseHelper myDbHelper;
	private ArrayList<JournalItem> journallist;
	private JournalAdapder journaladapder;
	private PurpleCardDetails purblecd;
	private RubyCardDetails rubycd;
	private SharedPreferences purchasepreferences;
	private int showpaymentcount ;
	private boolean isPremiumupgrate=false,isLiteversion=false;
	private CustomTypeFace customTypeFace;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (ActivityMainScreen) activity;
		super.onAttach(activity);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// The list view must be fetched before ReadJournalList because that method attaches the
		// swipe and click listeners to it.
		listView = getListView();
		ReadJournalList();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		
		// isJournal is false while this fragment is resumed and is set back to true in onStop.
		activity.isJournal = false;
		purchasepreferences = activity.getSharedPreferences(
				"MyPrefslgi", 0);
		showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
		isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
		isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
		
		// The threshold here is 4, while the home menu uses 3. Worked cases: count 3 and not lite
		// attaches the adapter; premium always attaches it; lite, not premium, count 5 shows the
		// dialog only with a connection; count 4, neither flag, shows it; lite with count 2 shows
		// it. Whenever a dialog path is taken, no adapter is set and the list stays empty.
		if((showpaymentcount < 4 &&  !isLiteversion) || isPremiumupgrate){
			listView.setAdapter(journaladapder);
		}
		else if(isLiteversion && !isPremiumupgrate && showpaymentcount >= 4){
			if (activity.checkIntenetConnection()) {
				PaymentDialog.create(activity, true).show();
	         		}
		}else if(!isLiteversion && !isPremiumupgrate && showpaymentcount >= 4){
			PaymentDialog.create(activity, true).show();
		}else if(showpaymentcount < 4 && isLiteversion){
			PaymentDialog.create(activity, true).show();
		}
		
		// Only the value "backbtnread" adjusts cardmov; null or empty values are skipped.
		if(LifeGuidanceInspiration.devicebackread!=null && !LifeGuidanceInspiration.devicebackread.isEmpty()){
			if(LifeGuidanceInspiration.devicebackread.equals("backbtnread"))
				deviceBackNavigation();
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragmentjournal, null);
		backbtn_img = (ImageView)view.findViewById(R.id.journal_back_btn);
		backbtn_img.setOnClickListener(OnClick);
		
		newreading_btn = (Button)view.findViewById(R.id.newreading);
		newreading_btn.setOnClickListener(OnClick);
		customTypeFace = CustomTypeFace.getInstance(activity);
		setTypeFace();
				
		return view;
	}
	
	public void setTypeFace(){
		newreading_btn.setTypeface(customTypeFace.getTFBoldCondensed());
	}
	
	View.OnClickListener OnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.journal_back_btn:
				activity.backButton();
				break;
				
			case R.id.newreading:
				// A new reading is started by clearing the activity's fragment back stack, which
				// leaves the journal.
				activity.clearFragmentBackStack();
				break;

			}
			
		}
	};
	
	public void ReadJournalList() {
		journallist = new ArrayList<JournalItem>();
		myDbHelper = new DatabaseHelper(activity);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// An IOException becomes an Error, which ends the app instead of showing an empty
			// journal.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		
		journallist	= myDbHelper.getSavedCardDetail();
		Collections.reverse(journallist);
		journaladapder = new JournalAdapder(activity, R.layout.journallistview,
				journallist);
		
		
		 SwipeDismissListViewTouchListener touchListener =
		         new SwipeDismissListViewTouchListener(listView,new SwipeDismissListViewTouchListener.OnDismissCallback() {
		             // Positions arrive in descending order, so removing each one from the adapter
		             // does not shift the positions still to be handled.
		             public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		                 for (int position : reverseSortedPositions) {
		                 // deleteItems runs inside the printed expression, so its result is
		                 // printed; the database row deletion depends on this statement and uses
		                 // the stored row number, not the list index.
		                 System.out.print("Delete :"+journaladapder.getRowId(position)+
		                		 myDbHelper.deleteItems(String.valueOf(journaladapder.getRowId(position))));
		                 journaladapder.remove(journaladapder.getItem(position));
		                 }
		                 // One refresh after all removals redraws the list once.
		                 journaladapder.notifyDataSetChanged();
		             }
		 });
		
		        // The same swipe listener handles touches and also receives scroll events through
		        // makeScrollListener.
		        listView.setOnTouchListener(touchListener);
		        listView.setOnScrollListener(touchListener.makeScrollListener());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {		
						System.out.println("position" + journaladapder.getRowId(position));	
						System.out.println("id" + journaladapder.getReadMode(position));	
						
						myDbHelper.otherSavedDetails(journaladapder.getRowId(position));
						// The reopened entry's row number is kept as a string in the static rowId;
						// the home menu resets it to null.
						LifeGuidanceInspiration.rowId= String.valueOf(journaladapder.getRowId(position));
														
						// "lifewisdom" loads both the ruby and purple cards; every other mode is
						// treated as "lifedirection" and loads only the purple card.
						if (journaladapder.getReadMode(position).equals("lifewisdom")) {
							LifeGuidanceInspiration.cardtype="lifewisdom"; 
							 							
							//Ruby Card 
							rubycd = myDbHelper.getRubyCardDetails(journaladapder.getRowId(position),"savedcarddetails");
							((LifeGuidanceInspiration) activity.getApplication())
						                .setrubycard(rubycd);							
							//Purple Card
							purblecd = myDbHelper.getPurpleCardSavedDetails(journaladapder.getRowId(position));
							((LifeGuidanceInspiration) activity.getApplication())
										.setpurblecard(purblecd);				
						} else {
							LifeGuidanceInspiration.cardtype="lifedirection";
							//Purple Card
							purblecd = myDbHelper.getPurpleCardSavedDetails(journaladapder.getRowId(position));
							((LifeGuidanceInspiration) activity.getApplication())
										.setpurblecard(purblecd);					
						}
						
						// isSaveDB is cleared for a reopened entry; the home menu sets it back to
						// true for new readings.
						LifeGuidanceInspiration.isSaveDB = false;
							activity.showYourReading();
					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
		activity.isJournal =true;
	}

	@Override
	public void onDestroyView() {
		// Closes the helper that ReadJournalList opened for this view.
		myDbHelper.close();
		super.onDestroyView();
	}
	
	/**
	 * Sets cardmov to "fromins" for "lifewisdom" and to "fromread" for any other card type; a null
	 * cardtype throws here.
	 */
	public void deviceBackNavigation(){
		if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
			LifeGuidanceInspiration.cardmov="fromins";
		}else{
			LifeGuidanceInspiration.cardmov="fromread";
		}
		
	}
}
