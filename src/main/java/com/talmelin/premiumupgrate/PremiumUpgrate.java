package com.talmelin.premiumupgrate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;

/**
 * Fragment for the premium upgrade screen: it inflates the layout, colours the description texts,
 * gives both buttons the bold condensed font and routes their clicks to the hosting
 * ActivityMainScreen. Upgrade starts a purchase when the activity reports a connection. Cancel
 * either shows the lower animation layout or goes back, depending on
 * LifeGuidanceInspiration.paymentdetails. The activity reference is captured in onAttach, so the
 * host must be an ActivityMainScreen and onCreateView relies on onAttach having run.
 */
public class  PremiumUpgrate extends Fragment implements View.OnClickListener{
	private Button upgrate, cancel;
	private View premiumview;
	private TextView premiumsubdesc;
	private TextView journaltitle,journaldesc, indepthtitle,indepthdesc, notestitle,notesdesc;
	private ActivityMainScreen activity;
	private CustomTypeFace customTypeFace;
	private SharedPreferences purchasepreferences;
	
@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		this.activity= (ActivityMainScreen) activity;
		super.onAttach(activity);
	}	
  
   @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    
		 
	  // Inflated with a null parent, so layout parameters declared on the root element are not
	  // resolved against the container.
	  premiumview  = inflater.inflate(R.layout.premiumupgrate, null);
	  
	  purchasepreferences = activity.getSharedPreferences(LifeGuidanceInspiration.PREFS_NAME, 0);
	  uiInitial();// call ui initial
	  
	  purchasepreferences.getBoolean("PremiumUpgrate" ,false);
    
    return premiumview;
   }
  
  /**
   * Must run after premiumview is inflated because every lookup goes through it; setTypeFace at
   * the end relies on the buttons found here.
   */
  public void uiInitial(){
	  
	  upgrate = (Button) premiumview.findViewById(R.id.upgratebtn);
	  upgrate.setOnClickListener(this);
	  
	  cancel = (Button) premiumview.findViewById(R.id.cancelbtn);
	  cancel.setOnClickListener(this);
	  
	  premiumsubdesc = (TextView) premiumview.findViewById(R.id.textView_subdesc);
	  premiumsubdesc.setTextColor(Color.parseColor("#5A28D9"));
	  
	  journaltitle = (TextView) premiumview.findViewById(R.id.textViewtitle1);
	  journaltitle.setTextColor(Color.parseColor("#1C00B9"));
	  
	  journaldesc = (TextView) premiumview.findViewById(R.id.textViewdesc1);
	  journaldesc.setTextColor(Color.parseColor("#1C00B9"));
	  
	  indepthtitle = (TextView) premiumview.findViewById(R.id.textViewtitle2);
	  indepthtitle.setTextColor(Color.parseColor("#1C00B9"));
	  
	  indepthdesc = (TextView) premiumview.findViewById(R.id.textViewdesc2);
	  indepthdesc.setTextColor(Color.parseColor("#1C00B9"));
	  
	  notestitle = (TextView) premiumview.findViewById(R.id.textViewnotestitle);
	  notestitle.setTextColor(Color.parseColor("#1C00B9"));
	  
	  notesdesc = (TextView) premiumview.findViewById(R.id.textViewnotesdesc);
	  notesdesc.setTextColor(Color.parseColor("#1C00B9"));
	  
	  customTypeFace = CustomTypeFace.getInstance(activity);
	  setTypeFace();

  }
  
  public void setTypeFace(){
	  upgrate.setTypeface(customTypeFace.getTFBoldCondensed());
	  cancel.setTypeface(customTypeFace.getTFBoldCondensed());
	  
  }
   
@Override
public void onClick(View v) {
	
	switch (v.getId()) {
	case R.id.upgratebtn:
		
         if (activity.checkIntenetConnection()) {
			activity.purchaseProduct();
			}
		
		break;
	case R.id.cancelbtn:
		
		// With the default "1" (length 1), the user goes back; a value of two or more characters
		// shows the lower animation layout instead.
		if(LifeGuidanceInspiration.paymentdetails.length()>1){
				activity.showLwrAnimLayout();
		}
		else activity.backButton();
		
		
		break;

	default:
		break;
	}
}
   

}
