/*
 * Shows one drawn card's reading in a WebView and switches it between a brief and an in-depth
 * text. For the wisdom and inspiration pair it also switches between the ruby and purple card. The
 * static LifeGuidanceInspiration.cardtype decides which card details are taken from the
 * application, and which template, colours and drawables are used. The static readingtype value
 * "full" carries in-depth mode into later briefReading calls. The read buttons go through
 * readContent, which checks counters and flags stored in the "MyPrefslgi" preferences before it
 * shows the full text or opens a payment dialog.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.sqlitedb.PurpleCardDetails;
import com.talmelin.sqlitedb.RubyCardDetails;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;
import com.talmelin.tools.UtilScreen;
import com.talmelin.tools.Utils;

public class FragmentViewCard extends Fragment implements View.OnClickListener{

	CustomTypeFace customTypeFace;
	ScaleGestureDetector scaleGestureDetector;
	 private WebView webview;
	 private ImageView backbtn, readscreenimg;
	 private Button viewreading,indepthsumbtn_dr,indepthsumbtn;
	 View v;
	 private LinearLayout viewreadingll,indepthsumbtnll,singlecardbackimg,indepthsumbtn_drll;
	 private RubyCardDetails rubycd;
	 private PurpleCardDetails purblecd;
	 private TextView cardtitle;
	 /**
	  * readingDesc is true while the brief text is shown, so the next read-button press asks for
	  * the full one. showcardvisible is true while the ruby wisdom card is shown, so view_btn
	  * switches to the purple card next.
	  */
	 private boolean readingDesc = true,showcardvisible;
	 ActivityMainScreen activity;
	 private float scale;
	 /**
	  * Set by marginSetup and cleared after unmarginSetup, so view_btn only restores margins that
	  * were actually shifted.
	  */
	 private boolean ismargin;
	 /**
	  * Cached copies of the purchase preferences, refreshed by readPrefValues and read again in
	  * readContent before each gating decision.
	  */
	 private boolean isPremiumupgrate = false;
	 private boolean isLiteversion = false;
	 private int showpaymentcount;
	 private SharedPreferences purchasepreferences;
	 @Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateView, so activity is set before initfragment uses it; the
		// cast throws ClassCastException under any other host activity.
		this.activity=(ActivityMainScreen) activity;
		super.onAttach(activity);
	}
	 @Override
	public void onResume() {
		 // Refreshes the purchase flags on every resume, so a purchase made while the fragment was
		 // paused is seen by isFullRead; purchasepreferences is already set because onCreateView
		 // precedes onResume.
		 readPrefValues();
		super.onResume();
	}
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		 customTypeFace = CustomTypeFace.getInstance(activity);
		 v=inflater.inflate(R.layout.fragmentviewcard, container,false);
		 // Must be assigned before initfragment, whose readPrefValues call reads from it.
		 purchasepreferences = activity.getSharedPreferences("MyPrefslgi", 0);
		 scaleGestureDetector = new ScaleGestureDetector(activity,new simpleOnScaleGestureListener());
		 initfragment(v);
		return v;
	 }

	 public void initfragment(View v){
		 // Kept for the dp-to-pixel conversions in marginSetup and unmarginSetup.
		 scale = activity.getResources().getDisplayMetrics().density;
		 webview=(WebView)v.findViewById(R.id.viewcardcontent_webview);
		 webview.setScrollbarFadingEnabled(true);
		 webview.setBackgroundColor(Color.TRANSPARENT);
		 webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		 webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webview.getSettings().setJavaScriptEnabled(true);
		 webview.getSettings().setSupportZoom(true);
         webview.getSettings().setBuiltInZoomControls(true);
         webview.getSettings().setDisplayZoomControls(false);
		 // Returning true consumes the long press, so the WebView's own long-press handling does
		 // not run.
		 webview.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

		 readscreenimg = (ImageView)v.findViewById(R.id.readscreenimg);
		 cardtitle = (TextView)v.findViewById(R.id.viewtitletxt);
		 // The title consumes every touch event it receives.
		 cardtitle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		 backbtn=(ImageView)v.findViewById(R.id.back_btn_img);
		 backbtn.setOnClickListener(this);
		 viewreading=(Button)v.findViewById(R.id.view_btn);
		 viewreading.setOnClickListener(this);
		 indepthsumbtn= (Button)v.findViewById(R.id.read_btn);
		 indepthsumbtn.setOnClickListener(this);
		 indepthsumbtn_dr= (Button)v.findViewById(R.id.read_btn_dr);
		 indepthsumbtn_dr.setOnClickListener(this);
		 viewreadingll=(LinearLayout)v.findViewById(R.id.view_btn_ll);
		 indepthsumbtnll=(LinearLayout)v.findViewById(R.id.read_btn_ll);
		 indepthsumbtn_drll=(LinearLayout)v.findViewById(R.id.read_btn_dr_ll);
		 singlecardbackimg=(LinearLayout)v.findViewById(R.id.view_singlecardback_img);
		 // Wisdom and inspiration readings load both cards so view_btn can swap between them; any
		 // other type loads only the purple card and leaves rubycd unset, and briefReading then
		 // takes the purple branch.
		 if(LifeGuidanceInspiration.cardtype.equals("lifewisdom") || LifeGuidanceInspiration.cardtype.equals("chooseinspiration") ){
			 rubycd=((LifeGuidanceInspiration)activity.getApplication()).getrubycard();
			 purblecd=((LifeGuidanceInspiration)activity.getApplication()).getpurblecard();
			 if(LifeGuidanceInspiration.cardtype.equals("chooseinspiration")){
				 cardpurple(); 
	             showcardvisible = false;
			 }else{
				 cardwisdom(); 
	             showcardvisible = true;  
			 }
		 }else{
			 purblecd=((LifeGuidanceInspiration)activity.getApplication()).getpurblecard();
			 cardpurple();    
		 }
		 // A life-direction reading has no second card to swap to, so the toggle row is hidden and
		 // read_btn_dr replaces read_btn.
		 if(LifeGuidanceInspiration.cardtype.equals("lifedirection")){
			 indepthsumbtn_drll.setVisibility(View.VISIBLE);
			 viewreadingll.setVisibility(View.GONE);
			 indepthsumbtnll.setVisibility(View.GONE); 
		 }
		 setTypeFace(); 
		 // Preferences are read before briefReading because it may call isFullRead to restore full
		 // mode.
		 readPrefValues();
		 briefReading();
	 }

	 /**
	  * Returns the multiplier passed to Utils.charLarger for enlarged titles: 1.4 for low, medium
	  * and high density, 1.3 for xxhigh and xxxhigh, 1.2 for unlisted densities, and a size-based
	  * choice for xhigh.
	  */
	 public float proportionVal(){
		 float returnval = 1.2f;
		 DisplayMetrics dm = new DisplayMetrics();
		 activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		 int density = dm.densityDpi;
		 switch(density)
		 {
		 case DisplayMetrics.DENSITY_LOW:
		     System.out.println("DENSITY_LOW");
		     returnval = 1.4f;
		     break;
		 case DisplayMetrics.DENSITY_MEDIUM:
		     System.out.println("DENSITY_MEDIUM");
		     returnval = 1.4f;
		     break;
		 case DisplayMetrics.DENSITY_HIGH:
		     System.out.println("DENSITY_HIGH");
		     returnval = 1.4f;
		     break;
		 case DisplayMetrics.DENSITY_XHIGH:
		     if(UtilScreen.ScreenWidth(activity) >= 720){
		    	 // Diagonal in inches from pixels over dpi. For example, 720x1280 at density 2.0
		    	 // gives (720/320)^2 + (1280/320)^2 = 5.06 + 16 = 21.06, whose root of about 4.59
		    	 // selects 1.3.
		    	 double x = Math.pow(dm.widthPixels/(double)(dm.density*160),2);
		    	 double y = Math.pow(dm.heightPixels/(double)(dm.density*160),2);
		    	 double screenInches = Math.sqrt(x+y);
		    	 Log.tpro(activity,String.valueOf(screenInches));
		    	 if(screenInches <=4.6 && screenInches >=4.5){
		    	 Log.tpro(activity,"inside 326");
		    	 returnval = 1.3f;  
		    	
		         }else if(screenInches <=4.4 && screenInches >=4.3){
		        	 Log.tpro(activity,"outside");
		        	 returnval = 1.2f;
		         }else{
	      		   returnval = 1.2f;
	      	   }
		     }else{
		    	 Log.tpro(activity,"outside 720");
		    	 returnval = 1.3f; 
		     }
		     break;
		 case DisplayMetrics.DENSITY_XXHIGH:
		     System.out.println("DENSITY_XXHIGH");
		     returnval = 1.3f;
		     break;
		 case DisplayMetrics.DENSITY_XXXHIGH:
		     System.out.println("DENSITY_XXXHIGH");
		     returnval = 1.3f;
		     break;
		 default:

		 }
		 return returnval;
	 }
	 
	 /**
	  * Applies the ruby card's title colour, toggle label and back-button image; cardpurple does
	  * the same for the purple card.
	  */
	 public void cardwisdom(){ 
		 cardtitle.setTextColor(Color.parseColor("#901B1B"));
		 viewreading.setText(getString(R.string.viewinscard));
		 backbtn.setImageResource(R.drawable.redcardbackbtn);
	 }
	 
	 public void cardpurple(){
		 cardtitle.setTextColor(Color.parseColor("#600082"));
		 viewreading.setText(getString(R.string.viewchallengecard));
		 backbtn.setImageResource(R.drawable.purplecardbackbtn);
	 }
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn_img:
			  activity.showYourReading();
			break;
		case R.id.read_btn_dr:
			readContent();
			break;
		case R.id.read_btn:
			readContent();
			break;
		case R.id.view_btn:
			// Swapping cards always reopens in brief mode, so the read flag and the static full
			// marker are reset first.
			readingDesc = true;
			LifeGuidanceInspiration.readingtype="";
			  // Margins are undone before the swap because briefReading only calls marginSetup for
			  // cards past position 18; a lower card would otherwise keep the shifted layout.
			  if(ismargin){
				  unmarginSetup();
				  ismargin=false;
			  }
			if(showcardvisible){
				LifeGuidanceInspiration.cardtype="chooseinspiration";
				cardpurple();
				briefReading();
				showcardvisible=false;
			}else{
				LifeGuidanceInspiration.cardtype="lifewisdom";
				cardwisdom();
				briefReading();
				showcardvisible=true;
			}
			break;
		default:break;
		}
		
	}
	/**
	 * In brief mode, it re-reads the purchase preferences and opens the full text if isFullRead
	 * allows it. In full mode, it always returns to the brief text.
	 */
	public void readContent(){
		if(readingDesc){
			  showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
			  isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
			  isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
			if(isFullRead()){
				readingDesc=false;
				fullReading();
			}else if(isLiteversion && !isPremiumupgrate && (showpaymentcount >= 4)){
				readingDesc=true;
				// The payment dialog is only created when the activity reports a connection;
				// offline the press is ignored.
				if(activity.checkIntenetConnection()){
				   PaymentDialog.create(activity, true).show();
				}
			}
		}else{
			// Clearing the static marker stops briefReading from restoring full mode right away.
			LifeGuidanceInspiration.readingtype="";
			briefReading();
			readingDesc=true;
		}
	}
	/**
	 * Blocks the full text only when the stored count is 4 or more and there is no premium
	 * upgrade. Count 3 gives true, count 4 without premium gives false, and count 10 with premium
	 * gives true.
	 */
	public boolean isFullRead(){
		if(showpaymentcount >= 4 && !isPremiumupgrate ){
			return false;
		}else{
			return true;
		}
	}
	public void setTypeFace(){
		indepthsumbtn_dr.setTypeface(customTypeFace.getTFBoldCondensed());
		indepthsumbtn.setTypeface(customTypeFace.getTFBoldCondensed());
		viewreading.setTypeface(customTypeFace.getTFBoldCondensed());
	}
	/**
	 * Sets the static marker to "full" so that briefReading, called after a card swap or on
	 * re-creation, switches back to this view.
	 */
	public void fullReading(){
		indepthsumbtn.setText("Summary Reading");
		indepthsumbtn_dr.setText("Summary Reading");   
		LifeGuidanceInspiration.readingtype="full";
		// Any exception, such as from a card that was never loaded, is ignored, leaving the views
		// as far as they were updated.
		try{
			if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
				// The regex replaces each CR and each LF separately, so a CRLF line ending yields
				// two paragraph breaks while a lone LF yields one.
				Utils.setWebviewContent(webview,"readfull_wisdom",rubycd.getFullDescription().replaceAll("(\\r|\\n)", "</p><p id='indepth_wisdom'></p>"));
				if(rubycd.getCardPosition() >18){
					readscreenimg.setVisibility(View.GONE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
				}else{
					readscreenimg.setVisibility(View.VISIBLE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
					readscreenimg.setImageResource(R.drawable.lwrwisdomread);
				}
			}else{
				Utils.setWebviewContent(webview,"readfull_direction",purblecd.getFullDescription().replaceAll("(\\r|\\n)", "</p><p id='indepth_direction'></p>"));
				if(purblecd.getCardPosition() >18){
					readscreenimg.setVisibility(View.GONE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
				}else{
					readscreenimg.setVisibility(View.VISIBLE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
					readscreenimg.setImageResource(R.drawable.lwrdirectionread);
				}

			} 
		}catch(Exception e){}   
	}
	/**
	 * Shifts the WebView and title for the large-title layout used by cards past position 18, and
	 * records this in ismargin.
	 */
	public void marginSetup(){
		ismargin=true;
		// Adding 0.5 before the int cast rounds dp to the nearest pixel. For example, 20 dp at
		// density 2.0 gives 40 px, and 23 dp gives 46.
		int margin = (int) (20*scale+0.5f);
		int margintop = (int) (23*scale+0.5f);
		// The casts require the WebView's parent to be a LinearLayout and the title's parent to be
		// a RelativeLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webview.getLayoutParams();
		int marginscrollTop = (int) getResources().getDimension(R.dimen.cardreadingtop);
		// The WebView's top margin is the reading-top dimension minus 23 dp, plus 10 px. With a
		// 200 px dimension at density 2.0 that is 200 - 46 + 10 = 164.
		marginscrollTop = marginscrollTop-margintop;
		marginscrollTop = marginscrollTop+10;
		RelativeLayout.LayoutParams layoutParamsCardTxt = (RelativeLayout.LayoutParams) cardtitle.getLayoutParams();
		cardtitle.setLineSpacing(getResources().getDimension(R.dimen.linespacing),1.0f);
		int subtractmargin = (int) (12*scale+0.5f);
		int cardtxtTop = (int) (getResources().getDimension(R.dimen.cardreadingtitletop)-subtractmargin);
	    layoutParams.setMargins(margin, marginscrollTop,margin, margin);
	    layoutParamsCardTxt.setMargins(0, cardtxtTop, 0, 0);
	    webview.setLayoutParams(layoutParams);
	    cardtitle.setLayoutParams(layoutParamsCardTxt);
	}
	/**
	 * Restores the dimension-based top margins and the default title line spacing that marginSetup
	 * changed.
	 */
	public void unmarginSetup(){
		int margin = (int) (20*scale+0.5f);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webview.getLayoutParams();
		int marginscrollTop = (int) getResources().getDimension(R.dimen.cardreadingtop);
		RelativeLayout.LayoutParams layoutParamsCardTxt = (RelativeLayout.LayoutParams) cardtitle.getLayoutParams();
		cardtitle.setLineSpacing(1*scale+0.5f,1.2f);
		int cardtxtTop = (int) getResources().getDimension(R.dimen.cardreadingtitletop);
	    layoutParams.setMargins(margin, marginscrollTop,margin, margin);
	    layoutParamsCardTxt.setMargins(0, cardtxtTop, 0, 0);
	    webview.setLayoutParams(layoutParams);
	    cardtitle.setLayoutParams(layoutParamsCardTxt);
	}
	/**
	 * Shows the brief text with the "~" marks removed. The template, title size and images depend
	 * on whether the card's position is above 18. Afterwards it returns to full mode if the static
	 * marker asks for it and isFullRead allows it.
	 */
	public void briefReading(){
		indepthsumbtn.setText("In Depth Reading");
		indepthsumbtn_dr.setText("In Depth Reading");	
		try{
			if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
				String rubybrief=rubycd.getBreifDescription().replaceAll("~","");
				// Cards past position 18 get an upper-case, enlarged title, no read image and
				// shifted margins.
				if(rubycd.getCardPosition() >18){
					Utils.setWebviewContent(webview,"readbrief_wisdom_abv",rubybrief.replaceAll("(\\r|\\n)", "</p><p id='brief_wisdom'></p>"));
					readscreenimg.setVisibility(View.GONE);
					cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.cardreadingtitleabvsize));
					singlecardbackimg.setBackgroundResource(R.drawable.lifewisdomreadgre);
					cardtitle.setText(Utils.charLarger(rubycd.getCardType().toUpperCase(), proportionVal()));
					marginSetup();
				}else{
					Utils.setWebviewContent(webview,"readbrief_wisdom",rubybrief.replaceAll("(\\r|\\n)", "</p><p id='brief_wisdom'></p>"));
					cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.cardreadingtitlesize));
					cardtitle.setText(rubycd.getCardType());
					readscreenimg.setVisibility(View.VISIBLE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
					readscreenimg.setImageResource(R.drawable.lwrwisdomread);
				}
			}else{
				// This background is overwritten in both branches below.
				singlecardbackimg.setBackgroundResource(R.drawable.lifedirectionread);
				String purblebrief=purblecd.getBreifDescription().replaceAll("~","");
				if(purblecd.getCardPosition() >18){
					Utils.setWebviewContent(webview,"readbrief_direction_abv",purblebrief.replaceAll("(\\r|\\n)", "</p><p id='brief_direction'></p>"));
					readscreenimg.setVisibility(View.GONE);
					cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.cardreadingtitleabvsize));
					cardtitle.setText(Utils.charLarger(purblecd.getCardType().toUpperCase(),proportionVal()));
					singlecardbackimg.setBackgroundResource(R.drawable.lifedirectionreadgre);
					marginSetup();
				}else{
					Utils.setWebviewContent(webview,"readbrief_direction",purblebrief.replaceAll("(\\r|\\n)", "</p><p id='brief_direction'></p>"));
					cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.cardreadingtitlesize));
					cardtitle.setText(purblecd.getCardType());

					readscreenimg.setVisibility(View.VISIBLE);
					singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
					readscreenimg.setImageResource(R.drawable.lwrdirectionread);
				}
			}
		}catch(Exception e){}
		if(LifeGuidanceInspiration.readingtype.equals("full") && isFullRead()){
    		readingDesc=false;
			fullReading();	
    	}
	}

	/**
	 * One third of the background's current height, which is 0 before the first layout pass.
	 */
	public int moveText() {
		int margintop = singlecardbackimg.getHeight()/3;
		return margintop;
	}
	//Pinch Zoom
	public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float textSizeStart = cardtitle.getTextSize();
			Log.d("TextSizeStart", String.valueOf(textSizeStart));
			float factor = detector.getScaleFactor();
			Log.d("Factor", String.valueOf(factor));
			float TextSize =  textSizeStart * factor;
			Log.d("TextSize", String.valueOf(TextSize));
			cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSize);
			Log.d("TextSizeEnd", String.valueOf(cardtitle.getTextSize()));
			return true;
		}

	}

	/**
	 * Holds only the context it was built with and exposes no methods.
	 */
	public class MyJavaScriptInterface {
		   Context mContext;

		    /** Instantiate the interface and set the context */
		    MyJavaScriptInterface(Context c) {
		        mContext = c;
		    }

		    }
		/**
		 * Reads the three purchase values with defaults of 0 and false, so a missing key counts as
		 * no upgrade and no lite version.
		 */
		public void readPrefValues() {
			showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
			isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
			isLiteversion = purchasepreferences.getBoolean("LiteVersion", false); 
		}
}
