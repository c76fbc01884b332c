/*
 * Shows the summary of the current reading: its time, date and question, and images of the drawn
 * cards. These come from static fields on LifeGuidanceInspiration. Tapping a card sets the static
 * cardtype and asks the host activity to open the card view, which uses that value to choose the
 * card. The back, notes and new-reading buttons delegate navigation to ActivityMainScreen, and the
 * static cardmov value records how the user left this screen.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Utils;

public class FragmentYourReading extends Fragment implements View.OnClickListener{

	private View v;
	private ImageView backbtn,directionpurple,lwrinsruby,lwrinspurple;
	private LinearLayout directionview,wisdomview;
	private TextView readtimetxt,readdatetxt,questiontype;
	private Button share,viewaddnotes,newread;
	private ActivityMainScreen activity;
	private CustomTypeFace customTypeFace;
	private Utils utils;
	private SharedPreferences purchasepreferences;
	
	@Override
	public void onResume() {
		// onCreateView runs before onResume, so these views already exist; refreshing them on
		// every resume picks up a reading changed while the fragment was hidden.
		readtimetxt.setText(LifeGuidanceInspiration.readtime);
		readdatetxt.setText(LifeGuidanceInspiration.readdate);
		// Only the value "backbtnread" triggers deviceBackNavigation; null, empty or any other
		// value leaves cardmov as it is.
		if(LifeGuidanceInspiration.devicebackread == null || LifeGuidanceInspiration.devicebackread.isEmpty() ){
			//// do nothing
		}else if(!LifeGuidanceInspiration.devicebackread.isEmpty() && LifeGuidanceInspiration.devicebackread.equals("backbtnread")){
			deviceBackNavigation();
		}
		super.onResume();
	}
	@Override
	public void onAttach(Activity activity) {
		// Set before onCreateView, which uses it for preferences, typefaces and Utils.
		this.activity=(ActivityMainScreen) activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_yourreading, container,false);
		purchasepreferences = activity.getSharedPreferences("MyPrefslgi", 0);
		customTypeFace = CustomTypeFace.getInstance(activity);
		 utils=new Utils(activity);
		initFragments(v);
		return v;
	}
	public void initFragments(View v){
		directionview=(LinearLayout)v.findViewById(R.id.directionviewll);
		wisdomview=(LinearLayout)v.findViewById(R.id.wisdominsviewll);
		
		share=(Button)v.findViewById(R.id.sharebtn);
		share.setOnClickListener(this);
		viewaddnotes=(Button)v.findViewById(R.id.viewaddbtn);
		viewaddnotes.setOnClickListener(this);
		newread=(Button)v.findViewById(R.id.newreadbtn);
		newread.setOnClickListener(this);
		
		// A missing type is restored from the saved "cardtype" preference, and stays empty if none
		// was saved.
		if(LifeGuidanceInspiration.cardtype == null || LifeGuidanceInspiration.cardtype.isEmpty()){
	        //// getSavedCardType
	        LifeGuidanceInspiration.cardtype=purchasepreferences.getString("cardtype", "");
	        if(LifeGuidanceInspiration.cardtype != null && !LifeGuidanceInspiration.cardtype.isEmpty()){
			// Only a life-direction reading changes visibility; every other type keeps the
			// layout's default of the wisdom view.
			if(LifeGuidanceInspiration.cardtype.equals("lifedirection")){
				directionview.setVisibility(View.VISIBLE);
				wisdomview.setVisibility(View.GONE);
			} }
		}else if(!LifeGuidanceInspiration.cardtype.isEmpty()){
			if(LifeGuidanceInspiration.cardtype.equals("lifedirection")){
				directionview.setVisibility(View.VISIBLE);
				wisdomview.setVisibility(View.GONE);
			}
		}
		readtimetxt = (TextView) v.findViewById(R.id.read_time_txt);
		readdatetxt = (TextView) v.findViewById(R.id.read_date_txt);
	
		questiontype = (TextView) v.findViewById(R.id.questiontype_txt);
		questiontype.setText(LifeGuidanceInspiration.ownquestion);
		backbtn = (ImageView) v.findViewById(R.id.read_back_btn);
		backbtn.setOnClickListener(this);
		directionpurple = (ImageView) v.findViewById(R.id.ldr_purple_img);
		directionpurple.setOnClickListener(this);
		lwrinsruby = (ImageView) v.findViewById(R.id.ruby_img);
		lwrinsruby.setOnClickListener(this);
		lwrinspurple = (ImageView) v.findViewById(R.id.purple_img);
		lwrinspurple.setOnClickListener(this);


		setTypeFace();

	}

	public void setTypeFace(){
		share.setTypeface(customTypeFace.getTFBoldCondensed());
		viewaddnotes.setTypeface(customTypeFace.getTFBoldCondensed());
		newread.setTypeface(customTypeFace.getTFBoldCondensed());
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.read_back_btn:
			LifeGuidanceInspiration.cardmov="fromread";
			// A mode longer than one character returns to the journal. "" or a single character
			// goes to the animation screen.
			if (LifeGuidanceInspiration.readingmode.length() > 1) {
				activity.showJournal();
			}else{
				activity.showLwrAnimLayout();
			}
			break;
		case R.id.ldr_purple_img:
			// The cardtype set here chooses which card and colours FragmentViewCard shows.
			activity.showViewReadCard();
			LifeGuidanceInspiration.cardtype="lifedirection";
			break;
		case R.id.ruby_img:
			activity.showViewReadCard();
			LifeGuidanceInspiration.cardtype="lifewisdom";
			break;
		case R.id.purple_img:
			activity.showViewReadCard();
			LifeGuidanceInspiration.cardtype="chooseinspiration";
			break;
		case R.id.sharebtn:
			try {
				// Any exception from sharing is ignored, so a failed share leaves the screen
				// unchanged.
				utils.share(LifeGuidanceInspiration.cardtype);
			} catch (Exception e) {
			}
			break;
		case R.id.viewaddbtn:
			activity.showMyNotes();
			break;
		case R.id.newreadbtn:
			activity.clearFragmentBackStack();
			break;
	
		}
	}

	/**
	 * A wisdom card gives "fromins" and every other type gives "fromread". For example,
	 * "chooseinspiration" yields "fromread".
	 */
	public void deviceBackNavigation(){
		if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
			LifeGuidanceInspiration.cardmov="fromins";
		}else{
			LifeGuidanceInspiration.cardmov="fromread";
		}

	};
}
