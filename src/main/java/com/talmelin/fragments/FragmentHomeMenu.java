/*
 * Shows the home menu with two reading choices and an instruction button, and decides on each
 * choice whether to open a reading or a purchase dialog. Purchase state comes from the
 * "MyPrefslgi" preferences: the "showpremiumupgrade" count and the "PremiumUpgrate", "LiteVersion"
 * and "RemoveAds" flags. A click resets static reading fields on LifeGuidanceInspiration, records
 * the card type both there and in the preferences, then opens the reading through the host
 * activity or shows PaymentDialog. onAttach must run before anything else because every later step
 * uses the cast host, and onCreateView must load the preferences before onResume or a click reads
 * them.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.rateapp.AppRate;
import com.talmelin.rateapp.OnClickButtonListener;
import com.talmelin.rateapp.PreferenceHelper;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;

public class FragmentHomeMenu extends Fragment {

	ActivityMainScreen activity;
	TextView home_title;
	LinearLayout life_wisdom_ll,life_direction_ll;
	Button instruction_btn;
	private View v;
	private SharedPreferences purchasepreferences;
	/**
	 * Read only from "showpremiumupgrade"; at 3 or more, a user who is neither lite nor premium
	 * gets the payment dialog instead of a reading.
	 */
	private int showpaymentcount;
	private boolean isPremiumupgrate = false;
	private boolean isLiteversion = false;
	private boolean adsDisabled = false;
	CustomTypeFace customTypeFace;
	
	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be ActivityMainScreen.
		this.activity = (ActivityMainScreen) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		customTypeFace = CustomTypeFace.getInstance(activity);
		v = inflater.inflate(R.layout.fragment_home_menu, null);
		// Mode 0 is Context.MODE_PRIVATE; FragmentJournal opens the same file and reads the same
		// purchase keys.
		purchasepreferences = activity.getSharedPreferences(
				"MyPrefslgi", 0); 
		initActivity(v);
		// The rate dialog is considered only from the third launch counted by PreferenceHelper on,
		// and AppRate then applies its own conditions.
		if(PreferenceHelper.getLaunchTimes(activity)>=3)
		setRateApp();
		// Resets shared state each time the menu is built: new readings are to be saved and the
		// notes start empty, with no journal row until the reading is saved.
		LifeGuidanceInspiration.isSaveDB=true;
		LifeGuidanceInspiration.mynotes="";
		LifeGuidanceInspiration.rowId=null;
		
		initFlurryAnalytics();
		return v;
	}
	
	public void initActivity(View v){
		
		home_title = (TextView)v.findViewById(R.id.home_title);
		
		instruction_btn = (Button)v.findViewById(R.id.instruction_btn);
		instruction_btn.setTextColor(Color.WHITE);
		instruction_btn.setOnClickListener(menuClick);
		
		life_wisdom_ll = (LinearLayout)v.findViewById(R.id.life_wisdom_ll);
		life_wisdom_ll.setOnClickListener(menuClick);
		
		life_direction_ll = (LinearLayout)v.findViewById(R.id.life_direction_ll);
		life_direction_ll.setOnClickListener(menuClick);
		
		setTypeFace();
	}
	
	public void setTypeFace(){
		home_title.setTypeface(customTypeFace.getTFBoldCondensed());
		instruction_btn.setTypeface(customTypeFace.getTFBoldCondensed());
	}
	
	private View.OnClickListener menuClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			readSharePref();
			// Clears the card setup and resets the reading navigation fields to "home" and the
			// start coordinates to 0.0 so each new reading starts from the menu state.
			LifeGuidanceInspiration.isSetupCard="";
			LifeGuidanceInspiration.paymentdetails="1";
			LifeGuidanceInspiration.readingmode ="";
			LifeGuidanceInspiration.x1 = 0.0;
			LifeGuidanceInspiration.y1 = 0.0;
			LifeGuidanceInspiration.devicebackread ="home";
			LifeGuidanceInspiration.readingtype="home";
			LifeGuidanceInspiration.cardmov="home";
			
			showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
			System.out.println("No of Readings B4 :"+showpaymentcount);
			isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
			isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
			switch (v.getId()) {
			case R.id.life_wisdom_ll:
				// The card type goes into the static field for this process and into the
				// preferences so it is still there when it is next read from storage.
				LifeGuidanceInspiration.cardtype ="lifewisdom";
				storeCardType("lifewisdom");
				// Worked cases: count 3, not lite, not premium shows the dialog and the condition
				// below is false, so no reading opens; count 2 opens the reading with no dialog;
				// lite or premium always opens it.
				if(showpaymentcount >= 3 && !isLiteversion && !isPremiumupgrate){
					try {
						PaymentDialog.create(activity).show();
					} catch (Exception e) {
						// A failure to show the dialog is only logged; the reading still stays
						// closed because the condition below is false.
						Log.e(e.getMessage().toString());
					}
				}
				if(isLiteversion || isPremiumupgrate || showpaymentcount < 3)
				 activity.showLifeWisdomReading();
				break;
				
			case R.id.life_direction_ll:
				LifeGuidanceInspiration.cardtype ="lifedirection";
				storeCardType("lifedirection");
				if(showpaymentcount >= 3 && !isLiteversion && !isPremiumupgrate){
					try {
						PaymentDialog.create(activity).show();
					} catch (Exception e) {
						Log.e(e.getMessage().toString());
					}
				}
				// Both choices open the same showLifeWisdomReading screen; only cardtype tells the
				// two readings apart.
				if(isLiteversion || isPremiumupgrate || showpaymentcount < 3)
				 activity.showLifeWisdomReading();
				break;

			case R.id.instruction_btn:
				activity.showInstruction();
				break;
			}
			System.out.println("No of Readings Aft :"+showpaymentcount);
		}
	};
	
	/**
	 * Writes the current count back under "showpremiumupgrade"; commit writes synchronously on the
	 * calling thread.
	 */
	public void shareprefStoreValue(){
		SharedPreferences.Editor editor = purchasepreferences.edit();
		editor.putInt("showpremiumupgrade", showpaymentcount);
		editor.commit();
	}
	 
	public void initFlurryAnalytics(){
		// A Flurry session starts each time the view is built, with the key taken from a string
		// resource.
		FlurryAgent.onStartSession(activity, getString(R.string.flurry_analitics_key));
		FlurryAgent.logEvent(getString(R.string.flurry_home_menu_screen));
	}
	
	public void setRateApp(){
		// setInstallDays(0) keeps install age from holding the dialog back; the button listener
		// only logs which button was pressed.
		AppRate appRate = AppRate.build()
                .setInstallDays(0)
                .setShowNeutralButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(Integer.toString(which));
                    }
                })
                .monitor(activity);
        appRate.showRateDialogIfMeetsConditions(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() { 
		// Depends on purchasepreferences having been set in onCreateView.
		readSharePref();
		// When ads are not removed and the count is 3 or more, the instruction button's side
		// margins come from homescr_instruction_btn_left_right and its top margin from
		// homescr_lay_height, then the activity resumes ads; the cast needs the button's parent to
		// be a LinearLayout.
		if(!adsDisabled && showpaymentcount >= 3){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) instruction_btn.getLayoutParams();
			int leftright = (int)getResources().getDimension(R.dimen.homescr_instruction_btn_left_right);
			layoutParams.setMargins(leftright, (int)getResources().getDimension(R.dimen.homescr_lay_height), leftright, 0);
			instruction_btn.setLayoutParams(layoutParams);
		 activity.ResumeAds();
		}
		super.onResume();
	}
	
	public void readSharePref(){
		isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
		isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
		showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
		adsDisabled = purchasepreferences.getBoolean("RemoveAds", false);
	}
	
	public void storeCardType(String cardtype){
		SharedPreferences.Editor editor = purchasepreferences.edit();
		editor.putString("cardtype", cardtype);
		editor.commit();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
