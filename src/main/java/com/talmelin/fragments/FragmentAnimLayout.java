/*
 * Runs the card-drawing screen. Thirty card image views are stacked, then animated either into a
 * star (lifedirection) or along a spiral sampled from a Catmull-Rom curve (other types). Once all
 * thirty animations end, each card gets this fragment as its touch listener. The first touch loads
 * a random card's details from the database, removes the other cards and zooms the chosen one; the
 * view-reading button then flips to a WebView with the brief text, which the in-depth button
 * toggles to the full text, gated by a stored reading count and premium flag. State passes between
 * screens through static fields of LifeGuidanceInspiration and a shared preferences file.
 */
package com.talmelin.fragments;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.flurry.android.FlurryAgent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talmelin.flipanim.AnimationFactory;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.spiralanimation.AnimatorPath;
import com.talmelin.spiralanimation.CustomImageView;
import com.talmelin.spiralanimation.PathEvaluator;
import com.talmelin.sqlitedb.DatabaseHelper;
import com.talmelin.sqlitedb.PurpleCardDetails;
import com.talmelin.sqlitedb.RubyCardDetails;
import com.talmelin.tools.BackgroundSound;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;
import com.talmelin.tools.UtilScreen;
import com.talmelin.tools.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FragmentAnimLayout is used view the card animation screen.
 * 
 */
public class FragmentAnimLayout extends Fragment implements View.OnTouchListener, View.OnClickListener {
	static final int MIN_DISTANCE = 30;
	/**
	 * Static so that showButtons can reach it; initfragments sets it, and onDestroyView clears it
	 * together with indepthbtn and webview.
	 */
	private static Button chooseinscardbtn;//Choose Inspiration Card Button
	private static Button indepthbtn;//InDepth Reading Button
	private static WebView webview;
	private ActivityMainScreen activity;
	private View rootview;
	private Handler handler;//Handler
	private RelativeLayout bottomcntll;//BottomCntLl
	private RelativeLayout Headingll;//HeadingLL
	private LinearLayout anim_bottom_btn;//Animation bottom Button
	private RelativeLayout anim_ruby_btn;//Animation Ruby Button
	private AbsoluteLayout lay_cardHolderabs;//Animation Card Holder Layout
	private ImageView backbtn_img; //Back button
	private ViewAnimator viewAnimator;
	private Button viewreading;//View Reading Button.
	/**
	 * Filled by setupCards with one CustomImageView per card; index i holds the card whose view id
	 * is i.
	 */
	private ImageView[] rubyCard = new ImageView[30]; // Number of card initialization
	private FrameLayout cardHolderals;// Card holder layout.
	private DatabaseHelper myDbHelper;//DBhelper
	private TextView lay_anim_shufflecardinfo;//Card shuffle info.
	private TextView title;//Fragment tile
	private TextView showquetxt; //Show the question.
	private TextView cardtitle;//Card title.
	private Animation animFadeOut;
	private Animation fadeIn;
	private LinearLayout singlecardimg;
	private LinearLayout singlecardbackimg;
	private ImageView showque_img;//show the question.
	private ImageView readscreenimg; //Read screen image.
	private Bitmap bMapRotate;//rotate
	private Bitmap purblebmp;//Bitmap img.
	private Matrix purplemat; //Mat
	private Bitmap bothbmp;//Bitmap img
	/**
	 * Last path point of the card most recently handled by layoutSpiral.
	 */
	Point lastPoint;
	private CustomTypeFace customTypeFace; //TypeFace
	private PurpleCardDetails purblecd;
	private RubyCardDetails rubycd;
	/**
	 * Length of one of the iMaxAnimationStep equal steps along ptCurve, set in layoutSpiral.
	 */
	private float fSegmentLen;
	/**
	 * Card size in pixels; setBitmapsize sets it from the density, and setupCards recomputes it
	 * with the deck scale for lifedirection.
	 */
	private int heightpixels;
	private int widthpixels;
	private int windowwidth;
	private int windowheight;
	/**
	 * Display density, used to turn dp into pixels; at 2.0, 60 dp becomes 120 px.
	 */
	private float scale;
	private static int CARD_COUNT_RUBY = 30;
	private float DECK_SCALE_COEF = 0.6f;
	/**
	 * Set to "lifewisdom" by cardWisdom and to "chooseinspiration" by cardDirection; layoutPoints
	 * compares it with cardType to pick the spiral's x direction.
	 */
	private String kCardTypeRuby;
	/**
	 * Number of readings viewed, stored under "showpremiumupgrade"; above 3 without
	 * PremiumUpgrate, the full reading and saving are withheld.
	 */
	private int showpaymentcount; //Show the payment count
	/**
	 * True when the next tap on the question image should show the question text.
	 */
	private boolean showquevisible = true; //show the question
	private String cardType = "lifewisdom"; //Check the Card type
	private SharedPreferences purchasepreferences;
	private boolean isPremiumupgrate = false; //This variable is used premium upgrade option.
	private boolean isLiteversion = false; //This variable is used for lite version.
	/**
	 * Set by onCreateView so that only the first onResume after a new view builds the deck;
	 * onResume clears it.
	 */
	private boolean isLoaded = false;
	/**
	 * Lets the start sound play at most once per fragment instance.
	 */
	private boolean isPlayed = true;
	// Star Angles.
	private static float[] starAngles = {
			degrees(-50), degrees(-50),
			degrees(-50),degrees(-50),degrees(-50),
			degrees(50),degrees(50),degrees(50),
			degrees(50),degrees(50),degrees(90),
			degrees(90), degrees(50),degrees(50),
			degrees(50),degrees(50),degrees(50),
			degrees(-50), degrees(-50),degrees(-50),
			degrees(-50),degrees(-50),degrees(0),
			degrees(0), degrees(0),degrees(-90),
			degrees(-90), 0, 0, 0
	};
	
	// Star Points.
	private Point[] starPoints = {
			new Point(408,622),          new Point(470,669),         new Point(459,563),
			new Point(399,519),          new Point(517,606),         new Point(403,297),
			new Point(461,256),          new Point(399,413),         new Point(459,368),
                        new Point(517,326),          new Point(556,464),         new Point(482,464),
                        new Point(233,631),          new Point(175,673),         new Point(239,517),
                        new Point(179,561),          new Point(122,604),         new Point(232,296),
                        new Point(173,255),          new Point(237,411),         new Point(177,367),
                        new Point(120,324),          new Point(320,208),         new Point(319,280),
                        new Point(319,354),           new Point(76,462),         new Point(150,462),
                        new Point(319,577),          new Point(319,651),         new Point(318,724)
	};

	// Spiral Points.
	public Point[] controlPoints = { 
			new Point(359,839),          new Point(359,834),         new Point(353,793),
		    new Point(333,738),          new Point(305,678),         new Point(255,635),
                    new Point(198,595),          new Point(141,553),         new Point(108,492),
                    new Point(95,423),           new Point(99,351),          new Point(127,274),
                    new Point(188,220),          new Point(260,187),         new Point(343,178),
                    new Point(417,195),          new Point(487,238),         new Point(527,298),
                    new Point(542,373),          new Point(530,448),         new Point(496,514),
                    new Point(433,561),          new Point(355,571),         new Point(280,551),
                    new Point(212,496),          new Point(194,413),         new Point(225,333),
                    new Point(295,287),          new Point(381,295),         new Point(431,355),
                    new Point(398,433),          new Point(312,428),         new Point(390,348),
                    new Point(390,348)
	};
	/**
	 * Deck scale for lifedirection cards; setupCards multiplies both by 10/9 on each call, so the
	 * first call gives about 0.667 and 0.6.
	 */
	float kScaleCoefX = DECK_SCALE_COEF;
	float kScaleCoefY = (float) (DECK_SCALE_COEF * 0.9);
	/**
	 * Points that the spiral's tangent path is built from; layoutSpiral points it at
	 * layedOutPoints.
	 */
	private List<Point> aPoints = new ArrayList<Point>();	
	/**
	 * Quadratic path through the midpoints of consecutive spiral points; PathMeasure samples it
	 * for the card angles.
	 */
	private Path ptCurve = new Path();	
	private PathMeasure pm;	
	private int iCurStep = 0;
	/**
	 * Number of equal steps the spiral path is split into; 30 steps give 31 samples, and one is
	 * dropped before the list is padded.
	 */
	private static int iMaxAnimationStep = 30;
	float[] pos = new float[2]; // current point on our curve.
	float[] tan = new float[2];	// current tangent to the curve.
	/**
	 * Curve points made per spline segment by layoutPoints; layoutSpiral shortens each following
	 * card's path by this many points. Being static, it is shared by every instance.
	 */
	private static int points_per_t;
	
	private Bitmap bmp; // decoded card bitmap.
	/**
	 * Half-size copy of bmp, the source of bMapRotate.
	 */
	Bitmap scalebitmap;
	private Matrix bim; // 90 degree rotation matrix.	
	private Matrix bothbim; // identity matrix.	
	/**
	 * The touched card; onTouch sets it, and zoomImageView starts from its bounds.
	 */
	View thumbview;
	/**
	 * Spiral points in screen pixels, computed once per view in initfragments by layoutPoints.
	 */
	private ArrayList<Point> layedOutPoints;
	/**
	 * Counts finished card animations; when it reaches NUMBER_OF_ANIMATIONS, the cards become
	 * touchable. onStop sets it back to 0.
	 */
	private int animationFinishedCount = 0;

	@Override
	public void onAttach(Activity activity) {
		// The host must be an ActivityMainScreen, or this cast throws ClassCastException; every
		// later call through activity relies on it.
		this.activity = (ActivityMainScreen) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Card size is refreshed before anything below uses widthpixels and heightpixels,
		// including bitmapcreation.
		setBitmapsize();
		// Read again on each resume, so the gates below use the stored values rather than those
		// from when the view was made.
		showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
		isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
		isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
		// A value longer than one character marks a return from the payment flow, where onClick
		// stores "AnimLayout"; resetting it to "1" makes paymentReload run once per return.
		if(LifeGuidanceInspiration.paymentdetails.length() >1){
			LifeGuidanceInspiration.paymentdetails = "1";
			paymentReload();
		}
		// setupCards sets this once its layout runnable has run; seeing it here means the deck was
		// already laid out, so the activity swaps this fragment for a fresh anim layout.
		if(LifeGuidanceInspiration.isSetupCard != null && !LifeGuidanceInspiration.isSetupCard.isEmpty() && LifeGuidanceInspiration.isSetupCard.equals("animcomplete")){
			LifeGuidanceInspiration.isSetupCard = "";
			activity.animremoveFragment();
			activity.showLwrAnimLayout();
		 //If user access using device back button.
		} else if (LifeGuidanceInspiration.devicebackread != null && !LifeGuidanceInspiration.devicebackread.isEmpty() && LifeGuidanceInspiration.devicebackread.equals("backbtnread")) {
			if (LifeGuidanceInspiration.cardmov != null && !LifeGuidanceInspiration.cardmov.isEmpty() && LifeGuidanceInspiration.cardmov.equals("fromins")) {
				cardWisdom();
				loadReading();
			} else if (LifeGuidanceInspiration.cardmov != null && !LifeGuidanceInspiration.cardmov.isEmpty() && LifeGuidanceInspiration.cardmov.equals("fromread")) {
				cardDirection();
				loadReading();
			}
		} else {
			// Only a resume right after onCreateView builds the deck; a resume without a new view
			// leaves the existing cards as they are.
			if(isLoaded){
				setupCards();
			}
			isLoaded = false;
		}
		// Returning to a reading needs no deck bitmaps. Otherwise they are built here, after
		// setupCards, and are in place before its posted runnables assign them to the cards.
		if(LifeGuidanceInspiration.cardmov.equals("fromins") || LifeGuidanceInspiration.cardmov.equals("fromread")){
		} else
		{
			bitmapcreation();
		}	
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_lwr_animlayout, container, false);
		customTypeFace = CustomTypeFace.getInstance(activity);
		//Share preference
		purchasepreferences = activity.getSharedPreferences("MyPrefslgi", 0);
		// initfragments needs purchasepreferences and customTypeFace, so they are set first.
		initfragments(rootview);
		isLoaded = true;
		//Handler
		handler = new Handler();
		// The sound plays only when the screen is not returning to a reading, and only once per
		// instance. The 700 ms post goes to handler, which onStop clears, so stopping earlier
		// drops it.
		if (!LifeGuidanceInspiration.cardmov.equals("fromins")	&& !LifeGuidanceInspiration.cardmov.equals("fromread") && isPlayed) {
			isPlayed = false;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					new BackgroundSound("Animlayout","mono.wav", activity);
				}
			}, 700);
		}
		
		initFlurryAnalytics();
		return rootview;
	}

	// Initialize the Controls
	public void initfragments(View v) {
		// Card size is needed before the points and cards are set up.
		setBitmapsize();
		// Window size in pixels; layoutPoints centers the spiral on it, so it must be set before
		// layoutPoints runs at the end of this method.
		windowwidth = activity.getResources().getDisplayMetrics().widthPixels;
		windowheight = activity.getResources().getDisplayMetrics().heightPixels;
		webview = (WebView) v.findViewById(R.id.animcontent_webview);
		webview.setScrollbarFadingEnabled(true); // Scrollbar fading enabled.
		webview.setBackgroundColor(0);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true); // set zoom controls.
		webview.getSettings().setDisplayZoomControls(false); //hide the on-screen zoom controls.
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webview.setOnLongClickListener(new View.OnLongClickListener() { //Disable Web view long press.
			@Override public boolean onLongClick(View v) {
				return true;}
		});
		// Layout cardholder absolute layout.
		lay_cardHolderabs = (AbsoluteLayout) v.findViewById(R.id.lay_cardHolderabs);
		lay_anim_shufflecardinfo = (TextView) v.findViewById(R.id.lay_anim_shufflecardinfo);
		lay_anim_shufflecardinfo.setOnClickListener(this);
		// The static cardtype wins; when it is null or empty, the value saved under "cardtype" is
		// used instead.
		if(LifeGuidanceInspiration.cardtype != null && !LifeGuidanceInspiration.cardtype.isEmpty()){
			if(LifeGuidanceInspiration.cardtype.equals("chooseinspiration")){
				lay_anim_shufflecardinfo.setText(R.string.depthanimpopup);
			}
		} else{
			LifeGuidanceInspiration.cardtype = purchasepreferences.getString("cardtype", "");
			if(LifeGuidanceInspiration.cardtype != null && !LifeGuidanceInspiration.cardtype.isEmpty()){
				if(LifeGuidanceInspiration.cardtype.equals("chooseinspiration")){
					lay_anim_shufflecardinfo.setText(R.string.depthanimpopup);
				}
			}
		}
		//Back button
		backbtn_img = (ImageView) v.findViewById(R.id.anim_back_img);
		backbtn_img.setOnClickListener(this);
		cardHolderals = (FrameLayout) v.findViewById(R.id.anim_cardHolderabs);
		cardHolderals.setOnClickListener(this);
		Headingll = (RelativeLayout) v.findViewById(R.id.anim_Headll);
		singlecardimg = (LinearLayout) v.findViewById(R.id.anim_singlecard_img);
		singlecardbackimg = (LinearLayout) v.findViewById(R.id.anim_singlecardback_img);
		chooseinscardbtn = (Button) v.findViewById(R.id.chsins_btn);
		chooseinscardbtn.setTypeface(customTypeFace.getTFBoldCondensed());
		chooseinscardbtn.setOnClickListener(this);
		title = (TextView)v.findViewById(R.id.animtitle);
		cardtitle = (TextView)v.findViewById(R.id.cardtitletxt);
		// Any type other than "lifewisdom", "chooseinspiration" included, gets the purple card
		// look.
		if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
			cardWisdom();
		}else{
			cardDirection();
		}
		if(LifeGuidanceInspiration.cardtype.equals("lifedirection")){
			title.setText(R.string.ldr_title);
		}
		readscreenimg = (ImageView)v.findViewById(R.id.readscreenimg);
		showque_img = (ImageView) v.findViewById(R.id.lay_anim_showque_img);
		showque_img.setOnClickListener(this);
		bottomcntll = (RelativeLayout) v.findViewById(R.id.lay_bottomcntll);
		anim_bottom_btn = (LinearLayout) v.findViewById(R.id.anim_bottom_btn);
		anim_ruby_btn = (RelativeLayout) v.findViewById(R.id.anim_ruby_btn);
		showquetxt = (TextView) v.findViewById(R.id.lay_anim_showque_txt);
		showquetxt.setTextColor(Color.parseColor("#A874F5"));
		showquetxt.setOnClickListener(this);
		//View reading
		viewreading = (Button)v.findViewById(R.id.anim_viewreading_btn);
		viewreading.setTypeface(customTypeFace.getTFBoldCondensed());
		// Indepth Btn.
		indepthbtn = (Button)v.findViewById(R.id.indepth_btn);
		indepthbtn.setTypeface(customTypeFace.getTFBoldCondensed());
		indepthbtn.setOnClickListener(this);
		viewAnimator = (ViewAnimator) v.findViewById(R.id.viewFlipper1);
		animFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		// Must come last: it reads windowwidth, windowheight and kCardTypeRuby, all set above.
		layedOutPoints = layoutPoints();
	}
	
	/**
	 * Applies the ruby card look and sets the static cardtype to "lifewisdom".
	 */
	public void cardWisdom(){
		kCardTypeRuby = "lifewisdom";
		singlecardimg.setBackgroundResource(R.drawable.rubycard);
		LifeGuidanceInspiration.cardtype = "lifewisdom";
		singlecardbackimg.setBackgroundResource(R.drawable.lifewisdomread);
		cardtitle.setTextColor(Color.parseColor("#901B1B"));	
		
	}
	/**
	 * Applies the purple look for every non-wisdom type. The static cardtype is left as it is, and
	 * the choose button is set to "Finish Reading", which onClick uses to tell the two modes
	 * apart.
	 */
	public void cardDirection(){
		kCardTypeRuby = "chooseinspiration";
		singlecardimg.setBackgroundResource(R.drawable.purplecard);
		singlecardbackimg.setBackgroundResource(R.drawable.lifedirectionread);
		cardtitle.setTextColor(Color.parseColor("#600082"));
		chooseinscardbtn.setText("Finish Reading");
	}
	/**
	 * Adds the 30 cards to the holder as a slightly offset stack, then posts the steps that rotate
	 * them and lay them out. The posts run after onResume returns, and by then bitmapcreation has
	 * made the bitmaps they use.
	 */
	private void setupCards() {
		// Load the Card bitmap.
		int[] bitmapSize = UtilScreen.bitmapSizes(activity);
		double x1,y1;
		//Card width and height.
		if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
			kScaleCoefX *= 10.0 / 9;
			kScaleCoefY *= 10.0 / 9;
			widthpixels = (int) (bitmapSize[0] * scale * kScaleCoefX + 0.5f);
			heightpixels = (int) (bitmapSize[1] * scale * kScaleCoefY + 0.5f);
			x1 = (windowwidth /2) - widthpixels / 2;
			// Vertical center moved up by 80 dp and a further 25 px, less half the card height.
			y1 = ((windowheight /2) - (80 * scale))- heightpixels / 2 -25; 
			
		} else
		{
			widthpixels = (int) (bitmapSize[0] * scale + 0.5f);
			heightpixels = (int) (bitmapSize[1] * scale + 0.5f);
			float cardSpacing = 60 * scale + 0.5f;
			// Other types stack the deck on the first spiral point, where every spiral path
			// starts.
			x1 = layedOutPoints.get(0).x;
			y1 = layedOutPoints.get(0).y;
		}
			// Each card sits 0.25 px right of and 0.5 px above the previous one; after the int
			// cast, card 3 is 1 px right and 2 px up from the base, so the deck shows an edge.
			for (int i = 0; i < CARD_COUNT_RUBY; i++) {
				x1 = x1 + .25;
				y1 = y1 - .5;
				rubyCard[i] = new CustomImageView(getActivity());
				// The id equals the array index; onTouch compares ids to find the touched card.
				rubyCard[i].setId(i);
				AbsoluteLayout.LayoutParams butparam = new AbsoluteLayout.LayoutParams(widthpixels,heightpixels, (int) x1, (int) y1);
				rubyCard[i].setLayoutParams(butparam);
				lay_cardHolderabs.addView(rubyCard[i]); //Add view in the layout
				// bothbmp is made by bitmapcreation, which onResume calls after this method; the
				// posted runnables below set the bitmap that is finally shown.
				rubyCard[i].setImageBitmap(bothbmp);			
			}		
		// Posted with no delay, so it runs once the cards are attached: spiral cards are turned
		// 90°, while star cards stay upright.
		lay_cardHolderabs.postDelayed(new Runnable() {
			public void run() {
				for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
					if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
						CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount);
						if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
							childView.setRotation(0f);
						} else {
							childView.setRotation(90f);
						}			
					}
				}
			}
		}, 0);	
		
		// The star layout runs after 100 ms. The spiral uses two runnables with the same 10 ms
		// delay, which the queue runs in posting order, so the images are set before the cards
		// move.
		if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) { 
				lay_cardHolderabs.postDelayed(new Runnable() {
				public void run() {
					layoutStar();
					// Marks the deck as laid out; the next onResume acts on it.
					LifeGuidanceInspiration.isSetupCard = "animcomplete";
				}
			}, 100);		
		} else {
				lay_cardHolderabs.postDelayed(new Runnable() {
				public void run() {
					loadSpiralImages();
				}
			}, 10);
				lay_cardHolderabs.postDelayed(new Runnable() {
				public void run() {
					layoutSpiral(layedOutPoints);
					LifeGuidanceInspiration.isSetupCard = "animcomplete";
				}
			}, 10);
		}	
	}
	private void loadSpiralImages(){
		for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
			if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
				CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount); 
				// Every card gets the half-size bitmap turned by 90°.
				childView.setImageBitmap(bMapRotate);
				// The cards keep their layout but stay hidden until layoutSpiral shows them.
				childView.setVisibility(View.INVISIBLE);
			}
		}
	}
	//Layout Spiral orientation
		private void layoutSpiral(final ArrayList<Point> point) {
			// Animates each card along its own prefix of the spiral. Starting from the top card,
			// each next card's path is points_per_t points shorter, so lower cards stop earlier on
			// the curve. With 10 points per segment, the top card follows all of them and each
			// card below stops 10 points sooner.
			int k = 0;
			int animduration = 330;
			layoutCardInfoAnimation();
			// aPoints and the point argument are both the layedOutPoints list here.
			aPoints = layedOutPoints;
			Point pmpoint = aPoints.get(0);
			// Each quadTo uses the current point as control and the midpoint to the next point as
			// end, giving a smooth curve through the midpoints.
			ptCurve.moveTo(pmpoint.x, pmpoint.y);
			for (int i = 0; i< aPoints.size()-1; i++){
			     Point pmpoint1 = aPoints.get(i);
			     Point next = aPoints.get(i+1);
			     ptCurve.quadTo(pmpoint1.x, pmpoint1.y, (next.x + pmpoint1.x) / 2, (pmpoint1.y + next.y) / 2);
				}
			// Passing false keeps the contour open, so the length is that of the curve itself.
			pm = new PathMeasure(ptCurve, false);
			float fPathLen = pm.getLength();
			// A 3000 px curve gives 100 px steps, sampled at 0, 100, and so on up to 3000.
			fSegmentLen = fPathLen / iMaxAnimationStep;
			ArrayList<Float> targateangle = new ArrayList<Float>();
			for (iCurStep = 0; iCurStep <= iMaxAnimationStep; iCurStep++) {
				pm.getPosTan(fSegmentLen * iCurStep, pos, tan);
				// atan2 of the tangent, in degrees: a tangent of (0, 1) gives 90, which becomes
				// rotation 0 after the -90 below.
				float targetAngle = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
				targateangle.add(targetAngle);
			}
			// Dropping the first sample leaves 30 angles; the five inserts below make 35. Cards
			// read indices 0 to 29, so each insert shifts the angles of the cards after it.
			targateangle.remove(0);
			if (LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
				// Each get reads the list as changed by the inserts before it; the other branch
				// uses the same indices with the signs of the offsets reversed.
				targateangle.add(0, (targateangle.get(1) + 20));
				targateangle.add(26, targateangle.get(13));
				targateangle.add(27, targateangle.get(15));
				targateangle.add(28, (targateangle.get(17) + 40));	
				targateangle.add(29, targateangle.get(4));		
				
			}else{
				targateangle.add(0, (targateangle.get(1) - 20));
				targateangle.add(26, targateangle.get(13));
				targateangle.add(27, targateangle.get(15));
				targateangle.add(28, (targateangle.get(17) - 40));	
				targateangle.add(29, targateangle.get(4));	
				}
			// Walks the children from the top down, so the top card gets the full path and k grows
			// after each card.
			for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
					if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
						animduration = animduration - 10;
						CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount);
						childView.setVisibility(View.VISIBLE);
						// Path points are made relative to the card's laid-out position, so they
						// act as offsets from where setupCards placed it.
						int x = childView.getLeft();
						int y = childView.getTop();
						Point pp = point.get(0);
						lastPoint = new Point();
						AnimatorPath path = new AnimatorPath();
						path.moveTo(pp.x - x, pp.y - y);
						// When point.size() - k is zero or less, the loop adds nothing and the
						// path holds only the start point.
						for (int i = 0; i < point.size() - k; i++) {
							Point p = point.get(i);
							path.lineTo(p.x - x, p.y - y);
							lastPoint = p;
						}
						// A lastPoint still at (0,0) means no point was added or the last one lies
						// at the origin; the second curve point is used instead.
						if (lastPoint.x == 0 && lastPoint.y == 0) {
							Point p = point.get(1);
							lastPoint = p;
						}
						AnimatorSet set = new AnimatorSet();
						if (cardCount == 28) {
							set.playTogether(ObjectAnimator.ofFloat(childView,"rotation", targateangle.get(cardCount) - 90),ObjectAnimator.ofObject(childView, "buttonLoc", new PathEvaluator(),path.getPoints().toArray()));
						}else {
							set.playTogether(	ObjectAnimator.ofFloat(childView,"rotation", targateangle.get(cardCount) - 90),
									         ObjectAnimator.ofObject(childView, "buttonLoc", new PathEvaluator(),
									         path.getPoints().toArray()));
						}
						// Accelerates over 1500 ms; the single-value rotation animator starts from
						// the 90° or 0° set earlier.
						set.setInterpolator(new AccelerateInterpolator());
						set.setDuration(1500);
						// The listener is added after start and still gets the end callback, since
						// the animation runs for 1.5 s.
						set.start();
						set.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
							}
							@Override
							public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
							}
							@Override
							public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
								// Cards become touchable only when all NUMBER_OF_ANIMATIONS
								// animations have ended, so no card can be picked mid-flight; if
								// fewer cards animate, none become touchable.
								animationFinishedCount++;
								if (animationFinishedCount == NUMBER_OF_ANIMATIONS)
								{
									for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
										if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
											CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount);
											setTouchListener(childView);
										}
									}
								}
							}
							@Override
							public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
							}
						});
						k = k + points_per_t;
					}
				}
		}
		public void setTouchListener(CustomImageView childView){
			childView.setOnTouchListener(this);
		}
		/**
		 * Must equal the number of cards animated, 30, or the touch listeners are never attached.
		 */
		final int NUMBER_OF_ANIMATIONS = 30;
		/**
		 * 30 star points, one per card.
		 */
		int starPointCount = starPoints.length;
		//Layout Star orientation
		private void layoutStar() {
			// Moves each card to its star point at its own angle. Durations grow by 50 ms per card
			// from the top: 400 ms for the top card up to 1850 ms for the bottom one, so the cards
			// settle one after another.
			layoutCardInfoAnimation();

			Point[] points = layoutStarPoints();
			long duration = 350;
			for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
				if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
					duration = duration + 50;
					CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount);
					// purblebmp is the card turned 120°, so the view rotation below (starAngles
					// minus 120) turns the card by starAngles on screen; an angle of 90 gives a
					// view rotation of -30.
					childView.setImageBitmap(purblebmp);
					// All calls on animate() address the view's single animator, so duration,
					// rotation, position and listener make up one animation that starts on the
					// next frame.
					childView.animate().setDuration(duration);
					// cardCount indexes starAngles and points, so the holder must hold only the
					// 30 cards.
					childView.animate().rotation(starAngles[cardCount] - 120);
					// x and y are absolute positions, unlike the offsets used on the spiral path.
					childView.animate().x(points[cardCount].x);
					childView.animate().y(points[cardCount].y);
					childView.animate().setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(android.animation.Animator animation) {
						}
						@SuppressWarnings("deprecation")
						@Override
						public void onAnimationEnd(android.animation.Animator animation) {
							animationFinishedCount++;
							if (animationFinishedCount == NUMBER_OF_ANIMATIONS)
							{
								for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
									if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
										CustomImageView childView = (CustomImageView) lay_cardHolderabs.getChildAt(cardCount);
										setTouchListener(childView);
									}
								}
							}
						}
						@Override
						public void onAnimationCancel(android.animation.Animator animation) {
						}
						@Override
						public void onAnimationRepeat(android.animation.Animator animation) {
						}
					});
				}
			}
		}
		
		//Layout star point orientation
		public Point[] layoutStarPoints(){
			// Centers the star table on its mean, scales it by a factor chosen from device type
			// and density, and moves it onto the screen. The Point objects are changed in place,
			// so a second call starts from the first call's output.
			boolean isExtended800 = (UtilScreen.ScreenHeight(activity) > 800);
			float avgX = 0;
			float avgY = 0;
			for (int i = 0; i < starPointCount; i++) {
				Point p = starPoints[i];
				avgX += p.x;
				avgY += p.y;
			}
			// Center scale.
			avgX /= starPointCount;
			avgY /= starPointCount;
			double kScaleX;
			double kScaleY;
			float kYOffset;

			// Tablets use scale 0.8 and are centered on the screen, with the star raised by 60 dp.
			if (UtilScreen.isTablet(activity)) {
				kScaleX = 0.8;
				kScaleY = kScaleX;
				kYOffset = -60 * scale;
				for (int i = 0; i < starPointCount; i++) {
					Point p = starPoints[i];
					// Compound assignment on int fields truncates at each step: x 408 with a mean
					// of 320.5 becomes 87.
					p.x -= avgX;
					p.y -= avgY;
					p.x *= kScaleX;
					p.y *= kScaleY;
					p.x += UtilScreen.ScreenWidth(activity) / 2.0;
					p.y += (UtilScreen.ScreenHeight(activity) / 2.0)+kYOffset; 
					starPoints[i] = p;
				}
			// mobile	
			}else if (UtilScreen.ScreenHeight(activity) >= 480.0 && UtilScreen.ScreenHeight(activity) <= 800.0) {
					// Screens 480 to 800 px high scale by density, then place the center 15 dp
					// left of mid-width and a quarter of the height down.
					float kXOffset = -110 * scale;
					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					switch (metrics.densityDpi) {
						case DisplayMetrics.DENSITY_XXXHIGH:
							Log.t(activity, "DENSITY_XXXHIGH");
							kScaleX = 1.7;
							kScaleY = 1.7;
							kXOffset = -80 * scale;
							break;
						case DisplayMetrics.DENSITY_XXHIGH:
							Log.t(activity, "DENSITY_XXHIGH");
							kScaleX = 1.35;
							kScaleY = 1.35;
							kXOffset = -90 * scale;
							break;
						case DisplayMetrics.DENSITY_XHIGH:
							Log.t(activity, "DENSITY_XHIGH");
							kScaleX = 1.05;
							kScaleY = 1.05;
							kXOffset = -100 * scale;
							break;
						case DisplayMetrics.DENSITY_HIGH:
							Log.t(activity, "DENSITY_HIGH");
							kScaleX = 0.75;
							kScaleY = 0.75;
							kXOffset = -110 * scale;
							break;
						case DisplayMetrics.DENSITY_MEDIUM:
							Log.t(activity, "DENSITY_MEDIUM");
							kScaleX = 0.5;
							kScaleY = 0.5;
							kXOffset = -120 * scale;
							break;
						case DisplayMetrics.DENSITY_LOW:
							Log.t(activity, "DENSITY_LOW");
							kScaleX = 0.2;
							kScaleY = 0.2;
							kXOffset = -130 * scale;
							break;
						default:
							kScaleX = 0.5;
							kScaleY = 0.5;
							kXOffset = -120 * scale;
							break;
					}
					for (int i = 0; i < starPointCount; i++) {
						Point p = starPoints[i];
						p.x -= avgX;
						p.y -= avgY;
						p.x *= kScaleX;
						p.y *= kScaleY;
						// A point 100 px right of the mean on an XHIGH screen lands 105 px right
						// of width/2 - 15 dp.
						p.x += (UtilScreen.ScreenWidth(activity) / 2.0 - (15 * scale));
						p.y += (UtilScreen.ScreenHeight(activity) / 4);
						starPoints[i] = p;
					 }
				// Large screen.	
				}else if(isExtended800 == true){
					// Taller than 800 px: the same placement as the middle range, with different
					// factors only for XXXHIGH, XXHIGH and HIGH.
					float kXOffset;
					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					switch(metrics.densityDpi)
					{
					    case DisplayMetrics.DENSITY_XXXHIGH:
					    	Log.t(activity, "DENSITY_XXXHIGH");
					    	kScaleX = 1.65;
					    	kScaleY = 1.65;
					    	kXOffset = -80 * scale;
					    	break;
					    case DisplayMetrics.DENSITY_XXHIGH:
					    	Log.t(activity, "DENSITY_XXHIGH");
					    	kScaleX = 1.45;
					    	kScaleY = 1.45;
					    	kXOffset = -90 * scale;
					    	break;
					    case DisplayMetrics.DENSITY_XHIGH:
					    	Log.t(activity, "DENSITY_XHIGH");
					    	kScaleX = 1.05;
					    	kScaleY = 1.05;
					    	kXOffset = -100 * scale;
					    	break;
					    case DisplayMetrics.DENSITY_HIGH:
					    	Log.t(activity, "DENSITY_HIGH");
					    	kScaleX = 0.8;
					    	kScaleY = 0.8;
					    	kXOffset = -110 * scale;
					    	break;
					    case DisplayMetrics.DENSITY_MEDIUM:
					    	Log.t(activity, "DENSITY_MEDIUM");
					    	kScaleX = 0.5;
					    	kScaleY = 0.5;
					    	kXOffset = -120 * scale;
					    	break;
					    case DisplayMetrics.DENSITY_LOW:
					    	Log.t(activity, "DENSITY_LOW");
					    	kScaleX = 0.2;
					    	kScaleY = 0.2;
					    	kXOffset = -130 * scale;
					    	break;
					    default:
					    	kScaleX = 0.5;
					    	kScaleY = 0.5;
					    	kXOffset = -120 * scale;
					    	break;
					}	
					Log.t(activity, "isExtended800 star");
					for (int i = 0; i < starPointCount; i++) {
						Point p = starPoints[i];
						p.x -= avgX;
						p.y -= avgY;
						p.x *= kScaleX;
						p.y *= kScaleY;
						p.x += (UtilScreen.ScreenWidth(activity) / 2.0 - (15 * scale));
						p.y += (UtilScreen.ScreenHeight(activity) / 4);
						starPoints[i] = p;
					}
					// MOBILE
				}else{
					// Below 480 px, a fixed 0.5 scale is used.
					float kXOffset = -130 * scale;
					kScaleX = 0.5;
					kScaleY = 0.5;
					for (int i = 0; i < starPointCount; i++) {
						Point p = starPoints[i];
						p.x -= avgX;
						p.y -= avgY;
						p.x *= kScaleX;
						p.y *= kScaleY;
						p.x += (UtilScreen.ScreenWidth(activity) / 2.0 - (15 * scale));
						p.y += (UtilScreen.ScreenHeight(activity) / 4);
						starPoints[i] = p;
					}
				}
			return starPoints;
		}	
	
		/**
		 * 34 control points; layoutPoints builds 30 spline segments from them.
		 */
		int pointCount = controlPoints.length;
		final double RADIANS_PER_DEGREE = Math.PI / 180;
		// layout point orientation
		public ArrayList<Point> layoutPoints() {
			 // Maps the spiral control table to screen pixels and samples a Catmull-Rom spline
			 // through it; the result gives both the deck's start point and every card's path.
			 // Like layoutStarPoints, it changes controlPoints in place.
			 boolean isExtended800 = (UtilScreen.ScreenHeight(activity) > 800);
			float kXOffset;
			// Local density, shadowing the field scale within this method.
			final float scale = activity.getResources().getDisplayMetrics().density;
			ArrayList<Point> points = new ArrayList<Point>();
			float avgX = 0;
			float avgY = 0;
			for (int i = 0; i < pointCount; i++) {
				Point p = controlPoints[i];
				avgX += p.x;
				avgY += p.y;
			}
			// Center scale.
			avgX /= pointCount;
			avgY /= pointCount;
			float kXScaleCoef;
			float kYScaleCoef;
			// Tablets use their own factors, chosen by density only.
			if(UtilScreen.isTablet(activity)){
				 Log.t(activity, "isTablet");
				 DisplayMetrics metrics = new DisplayMetrics();
				 activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				 switch(metrics.densityDpi){
					 case DisplayMetrics.DENSITY_LOW:
						 kXScaleCoef = 0.95f;
						 kYScaleCoef = 1.1f;
						 kXOffset = -120 * scale;
						 break;
					 case DisplayMetrics.DENSITY_MEDIUM:
						 Log.t(activity, "DENSITY_MEDIUM");
						 kXScaleCoef = 1.15f;
						 kYScaleCoef = 1.3f;
						 kXOffset = -120 * scale;
						 break;
					 case DisplayMetrics.DENSITY_HIGH:
						 Log.t(activity, "DENSITY_HIGH");
						 kXScaleCoef = 1.15f;
						 kYScaleCoef = 1.25f;
						 kXOffset = -120 * scale;
						 break;
					 default:
						 kXScaleCoef = 1.5f;
						 kYScaleCoef = 1.2f;
						 kXOffset = -120 * scale;
						 break;
				 }	
			// standard	phone
			}else if (UtilScreen.ScreenHeight(activity) >= 480.0 && UtilScreen.ScreenHeight(activity) <= 800.0) {
				Log.t(activity, "isExtended480600");
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				switch(metrics.densityDpi)
				{
				    case DisplayMetrics.DENSITY_HIGH:
				    	Log.t(activity, "DENSITY_HIGH");
				    	kXScaleCoef = 1.15f;
				    	kYScaleCoef = 1.35f;
				    	kXOffset = -120 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_MEDIUM:
				    	Log.t(activity, "DENSITY_MEDIUM");
				    	kXScaleCoef = 0.68f; 
				    	kYScaleCoef = 0.73f; 
				    	kXOffset = -120 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_LOW:
				    	Log.t(activity, "DENSITY_LOW");
				    	kXScaleCoef = 0.75f; 
				    	kYScaleCoef = 0.45f; 
				    	kXOffset = -120 * scale;
				    	break;
				    default:
				    	kXScaleCoef = 1.0f;
				    	kYScaleCoef = 1.0f;
				    	kXOffset = -120 * scale;
				    	break;	    
				}
			// large screen.	
			}else if (isExtended800 == true) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				switch(metrics.densityDpi)
				{
				    case DisplayMetrics.DENSITY_XXXHIGH:
				    	Log.t(activity, "DENSITY_XXXHIGH");
				    	kXScaleCoef = 3.0f;
				    	kYScaleCoef = 3.375f;
				    	kXOffset = -80 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_XXHIGH:
				    	Log.t(activity, "DENSITY_XXHIGH");
				    	kXScaleCoef = 2.36f; 
				    	kYScaleCoef = 2.7f; 
				    	kXOffset = -90 * scale;
				    	break;
					case DisplayMetrics.DENSITY_XHIGH:
				    	Log.t(activity, "DENSITY_XHIGH");
				    	kXScaleCoef = 1.48f; 
				    	kYScaleCoef = 1.82f; 
				    	kXOffset = -100 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_HIGH:
				    	Log.t(activity, "DENSITY_HIGH");
				    	kXScaleCoef = 1.1f; 
				    	kYScaleCoef = 1.35f; 
				    	kXOffset = -120 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_MEDIUM:
				    	Log.t(activity, "DENSITY_MEDIUM");
				    	kXScaleCoef = 1.25f;
				    	kYScaleCoef = 1.35f;
				    	kXOffset = -120 * scale;
				    	break;
				    case DisplayMetrics.DENSITY_LOW:
				    	Log.t(activity, "DENSITY_LOW");
				    	kXScaleCoef = 1.25f; 
				    	kYScaleCoef = 1.35f; 
				    	kXOffset = -120 * scale;
				    	break;
				    default:
				    	kXScaleCoef = 1.25f;
				    	kYScaleCoef = 1.35f;
				    	kXOffset = -120 * scale;
				    	break;
				    	
				}	
			}else{
				Log.t(activity, "isExtended426");
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				switch(metrics.densityDpi)
				{
				    case DisplayMetrics.DENSITY_HIGH:
				    	kXScaleCoef = 1.0f;
				    	kYScaleCoef = 1.05f;
				    	kXOffset = -120 * scale;
				    	Log.t(activity, "DENSITY_HIGH");
				    	break;
				    case DisplayMetrics.DENSITY_MEDIUM:
				    	kXScaleCoef = 0.9f;
				    	kYScaleCoef = 0.85f;
				    	kXOffset = -120 * scale;
				    	Log.t(activity, "DENSITY_MEDIUM");
				    	break;
				    case DisplayMetrics.DENSITY_LOW:
				    	kXScaleCoef = 0.7f;
				    	kYScaleCoef = 0.65f;
				    	kXOffset = -120 * scale;
				    	Log.t(activity, "DENSITY_LOW");
				    	break;
				    default:
				    	kXScaleCoef = 0.7f;
				    	kYScaleCoef = 0.65f;
				    	kXOffset = -120 * scale;
				    	break;
				    	
				}
			}
			// Both kCardTypeRuby and cardType hold string literals, which are interned, so == is
			// true exactly when cardWisdom set kCardTypeRuby; x then scales by +0.5, and otherwise
			// by -0.5, mirroring the spiral. On a 480–800 px HIGH screen this gives 0.5*1.15*1.4 =
			// 0.805 for x and 0.5*1.35*1.2 = 0.81 for y.
			float kScaleX = (float) (((cardType == kCardTypeRuby) ? 0.5 : -0.5) * kXScaleCoef * 1.4);
			float kScaleY = (float) (0.5 * kYScaleCoef * 1.2);
			Point[] new_points = new Point[pointCount];
			for (int i = 0; i < pointCount; i++) {
				Point p = controlPoints[i];
				p.x -= avgX;
				p.y -= avgY;
				p.x *= kScaleX;
				p.y *= kScaleY;
				// Target center is 25 dp left of mid-width and a quarter of the height down;
				// windowwidth / 2 uses integer division.
				float x1 = windowwidth / 2 - 25 * scale;
				float y1 = windowheight / 4;
				p.x += x1;
				p.y += y1;
				new_points[i] = p;
			}
			float T_STEP = 0.1f;
			// Each segment needs four consecutive points, so with 34 points i runs from 0 to 29,
			// giving 30 segments that span control points 1 to 31.
			for (int i = 0; i + 3 < pointCount - 1; i++) {
				float t = 0;
				// Reset for each segment, so after the loop it holds the last segment's count,
				// which is the same for every segment.
				points_per_t = 0;
				while (true) {
					Point p = catmull2(new_points[i], new_points[i + 1],new_points[i + 2], new_points[i + 3], t);
					points.add(p);
					points_per_t++;
					// Points are taken at t = 0, 0.1, 0.2 and so on until the float sum passes 1.
					// A segment's end at t = 1 would equal the next segment's start at t = 0, both
					// being new_points[i + 2].
					t += T_STEP;
					if (t > 1) {
						break; // out of while - set up for next spline
					}
				}
			}
			return points; // return list of points on curve
		}
	     /**
	      * Uniform Catmull-Rom point between p2 and p3: t = 0 gives p2 and t = 1 gives p3, while
	      * p1 and p4 only shape the tangents. With x values 0, 10, 20, 30 and t = 0.5, the
	      * result's x is 15.
	      */
	     static Point catmull2(Point p1, Point p2, Point p3, Point p4, float t) {
			// Catmull-Rom
			if (t > 1) {
				t = 1;
			}
			float t2 = t * t;
			float t3 = t2 * t;
			return CGPointMake((2 * p2.x + (-p1.x + p3.x) * t
							+ (2 * p1.x - 5 * p2.x + 4 * p3.x - p4.x) * t2 + (-p1.x
							+ 3 * p2.x - 3 * p3.x + p4.x) * t3) * 0.5,
					(2 * p2.y + (-p1.y + p3.y) * t
							+ (2 * p1.y - 5 * p2.y + 4 * p3.y - p4.y) * t2 + (-p1.y
							+ 3 * p2.y - 3 * p3.y + p4.y) * t3) * 0.5);
		}
		/**
		 * Casts truncate toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
		 */
		private static Point CGPointMake(double d, double e) {
			Point p = new Point();
			p.x = (int) d;
			p.y = (int) e;
			return p;
		}	

		// starting point for spiral positioning
		Point startingPoint() {
			// Needs layoutPoints to have run; the first point is where every spiral path and the
			// non-star deck start.
			return layedOutPoints.get(0);
		}
		//Create the scaled and rotated card bitmaps
		public void bitmapcreation(){
			// Builds the card bitmaps from the current type's thumbnail: purblebmp (full size,
			// turned 120°) for the star, bothbmp (full size, unturned) for the first stack, and
			// bMapRotate (half size, turned 90°) for the spiral. With 200×300 px cards, the scaled
			// copy is 100×150 and bMapRotate is 150×100.
			if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
				bmp = UtilScreen.decodeSampledBitmapFromResource(getResources(), R.drawable.rubycard_thumb, widthpixels, heightpixels);	
			}else{
				bmp = UtilScreen.decodeSampledBitmapFromResource(getResources(), R.drawable.purplecard_thumb, widthpixels, heightpixels);
				}	
				int width = widthpixels/2, height = heightpixels/2;
				scalebitmap = Bitmap.createScaledBitmap(bmp,width, height, true);
				Bitmap bothscale = Bitmap.createScaledBitmap(bmp,widthpixels, heightpixels, true);
				purplemat = new Matrix();
				purplemat.postRotate(120);
				// A rotating matrix makes the new bitmap cover the rotated bounds, so purblebmp is
				// larger than the card.
				purblebmp = Bitmap.createBitmap(bothscale, 0, 0, bothscale.getWidth(), bothscale.getHeight(), purplemat, true);
				bothbim = new Matrix();
				bothbmp = Bitmap.createBitmap(bothscale, 0, 0, bothscale.getWidth(), bothscale.getHeight(), bothbim, true);
				bim = new Matrix();
				bim.setRotate(90);					
				bMapRotate = Bitmap.createBitmap(scalebitmap, 0, 0, scalebitmap.getWidth(), scalebitmap.getHeight(), bim, true);				
				}

		//Compute the angle in degrees
		double ComputeAngle(float xx, float yy) {
			// Angle of (xx, yy) in degrees, mapped to the range 0–360: (0, -1) gives -90, which is
			// returned as 270.
			double result = Math.toDegrees(Math.atan2(yy, xx));
			if (result < 0)  result +=  360;
			return (result);
		}	
		
		@Override
		public void onStop() {
			// Resetting cardmov means a later onCreateView or onResume no longer treats the screen
			// as returning to a reading. The animation count is zeroed for the next deck, and a
			// pending sound post is dropped.
			bitmapRecycle(singlecardimg);
			bitmapRecycle(singlecardbackimg);
			LifeGuidanceInspiration.cardmov = "1";
			animationFinishedCount = 0;
			handler.removeCallbacksAndMessages(null);
			super.onStop();
		}
		
		public void bitmapRecycle(LinearLayout bm){
			try {
				// A background that is not a BitmapDrawable throws ClassCastException, which is
				// swallowed. For a live bitmap this only requests a garbage collection; it does
				// not recycle the bitmap.
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)bm.getBackground());
				if(bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()){
					System.gc();
				}else
				{
					Log.d("bitmap is already recycled");
				}
			} catch (Exception e) {
			}
		}
		
		 @SuppressWarnings("deprecation")
		private void zoomImageView(View thumbView, float x, float y) {
		            // Animates singlecardimg from the touched card's on-screen bounds to its own
		            // bounds.
		            Rect startBounds = new Rect();
		            Rect finalBounds = new Rect();	            
		            Point globalOffset = new Point();
		            thumbView.getGlobalVisibleRect(startBounds);
		            singlecardimg.getGlobalVisibleRect(finalBounds, globalOffset);
		            // Both rects are shifted by singlecardimg's global offset, so translations
		            // work in that view's coordinates.
		            startBounds.offset(-globalOffset.x, -globalOffset.y);
		            finalBounds.offset(-globalOffset.x, -globalOffset.y);
		            final float startScale;
		            // Stretches the start rect to the final aspect ratio. Start 100×150 and final
		            // 400×500: 0.8 > 0.667, so startScale = 150/500 = 0.3 and startWidth = 120,
		            // and the start rect grows by 10 px on each side.
		            if((float) finalBounds.width()/finalBounds.height() > (float)startBounds.width()/startBounds.height()){
		                startScale = (float) startBounds.height() / finalBounds.height();
		                float startWidth = startScale * finalBounds.width();
		                float deltaWidth = (startWidth - startBounds.width()) / 2;
		                startBounds.left -= deltaWidth;
		                startBounds.right += deltaWidth;
		            } else {
		                startScale = (float) startBounds.width() / finalBounds.width();
		                float startHeight = startScale * finalBounds.height();
		                float deltaHeight = (startHeight - startBounds.height()) / 2;
		                startBounds.top -= deltaHeight;
		                startBounds.bottom += deltaHeight;
		            }
		            // The touched card is hidden, and singlecardimg takes its place.
		            thumbView.setAlpha(0f);
		            viewAnimator.setVisibility(View.VISIBLE);
		            // Hidden until the zoom ends, when the listener shows it again; its click
		            // listener is set here.
		            viewreading.setVisibility(View.INVISIBLE);
		            viewreading.setOnClickListener(this);
		     	    AnimatorSet set = new AnimatorSet();
		    		if(LifeGuidanceInspiration.cardtype.equals("lifedirection")){
		    			// lifedirection cards pivot at the top-left corner and move from the start
		    			// rect to the final rect while scaling from startScale to 1 over 3 s.
		    			singlecardimg.setPivotX(0f);   
		    			singlecardimg.setPivotY(0f);  
		    			set.playTogether(
		    					ObjectAnimator.ofFloat(singlecardimg, "translationX", startBounds.left, finalBounds.left),
		    					ObjectAnimator.ofFloat(singlecardimg, "translationY", startBounds.top, finalBounds.top),
		    					ObjectAnimator.ofFloat(singlecardimg, "scaleX", startScale, 1f),
		    					ObjectAnimator.ofFloat(singlecardimg, "scaleY", startScale, 1f)
		    					);
		    			set.setInterpolator(new DecelerateInterpolator());
		    			set.setDuration(3000).start();
		    		} else
		    		{
		    			// Other cards pivot at the touched card's center in start coordinates. The
		    			// set is started with a 1 s rotation from the card's angle back to 0; the
		    			// scale animators are then added and the set is started again with 3 s.
		    			singlecardimg.setPivotX(startBounds.left  + thumbView.getWidth() / 2);   
		    			singlecardimg.setPivotY(startBounds.top + thumbView.getHeight() / 2);  
		    			set.play(ObjectAnimator.ofFloat(singlecardimg, "rotation", thumbView.getRotation(), 0f)); 
		    			set.setDuration(1000).start();
		    			set.playTogether(
		    					ObjectAnimator.ofFloat(singlecardimg, "scaleX", startScale, 1f),
		    					ObjectAnimator.ofFloat(singlecardimg, "scaleY", startScale, 1f)
		    					);
		    			set.setInterpolator(new DecelerateInterpolator());
		    			set.setDuration(3000).start();
		    		}
		    		
		            // The listener is added after start. Its end callback shows the view-reading
		            // and ruby buttons and hides the bottom buttons.
		            set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
		                @Override
		                public void onAnimationEnd(Animator animation) {
		                	viewreading.setVisibility(View.VISIBLE);
		                	anim_ruby_btn.setVisibility(View.VISIBLE);
		                	anim_bottom_btn.setVisibility(View.INVISIBLE);
		                	for (int i = 0; i < CARD_COUNT_RUBY; i++) {
		                		((BitmapDrawable) rubyCard[i].getDrawable()).getBitmap();
		                	}
		                }
		            });
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The first touch on any card picks the reading: the index from Utils.randInt(0, 21)
			// is loaded from the database, the touch listener is removed from every card so this
			// runs once per deck, and the other cards leave the holder.
			int index = Utils.randInt(0,21);
			readCardetails(index);		
			boolean choose = true;
			// Iterating from the last child down means removing the child at cardCount never
			// shifts the children still to be visited.
			for (int cardCount = lay_cardHolderabs.getChildCount() - 1; cardCount >= 0; cardCount--) {
				if (isMovableview(lay_cardHolderabs.getChildAt(cardCount))) {
					ImageView childView = (ImageView) lay_cardHolderabs.getChildAt(cardCount);
					childView.setOnTouchListener(null);
					// Cards are matched by id, which setupCards set to the array index.
					if(childView.getId() != v.getId()){	
						try {
							 ((BitmapDrawable) childView.getDrawable()).getBitmap();
						} catch (Exception e) {
						}
						lay_cardHolderabs.removeView(childView);
					}else {
						 thumbview = v;
					}
				}		
			}
			// thumbview is set only when v is among the holder's cards.
			zoomImageView(thumbview, thumbview.getX(), thumbview.getY());
			if(choose == true)
			{
				// The hint, heading and bottom controls are removed from the holder, and the
				// question text is hidden.
				lay_anim_shufflecardinfo.clearAnimation();
				cardHolderals.removeView(lay_anim_shufflecardinfo);	
				cardHolderals.removeView(Headingll);
				cardHolderals.removeView(bottomcntll);
				showquetxt.setVisibility(View.GONE);	
			}	
			// Returning true consumes the touch.
			return true;
		}	

		/**
		 * Returns its argument unchanged, so starAngles holds degrees as written.
		 */
		static float degrees(float i) {
			return i; 
		}	
		//Only image views are movable cards
		public boolean isMovableview(View v){
		// Any ImageView child counts, and callers then cast to CustomImageView, so all ImageView
		// children of the holder must be CustomImageView.
		if(v instanceof ImageView){
				return true;
			} 
			else{
				return false;
			}	
		}

	//Full read concept
	public void fullReading() {
		// Shows the full text of the loaded card, with line breaks turned into paragraph
		// boundaries for the WebView template. readingtype "full" makes briefReading come back to
		// this view when it is allowed.
		indepthbtn.setText("Summary Reading");
		LifeGuidanceInspiration.readingtype = "full";
		if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
			Utils.setWebviewContent(webview, "readfull_wisdom", rubycd.getFullDescription().replaceAll("(\\r|\\n)", "</p><p id='indepth_wisdom'></p>"));
			// Positions above 18 show the background without the extra image; others show the
			// type's reading image.
			if (rubycd.getCardPosition() > 18) {
				readscreenimg.setVisibility(View.GONE);
				singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
			} else {
				readscreenimg.setVisibility(View.VISIBLE);
				singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
				readscreenimg.setImageResource(R.drawable.lwrwisdomread);
				}
		}else
		{
			Utils.setWebviewContent(webview, "readfull_direction", purblecd.getFullDescription().replaceAll("(\\r|\\n)", "</p><p id='indepth_direction'></p>"));
			if (purblecd.getCardPosition() > 18) {
				readscreenimg.setVisibility(View.GONE);
				singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
			} else {
				readscreenimg.setVisibility(View.VISIBLE);
				singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
				readscreenimg.setImageResource(R.drawable.lwrdirectionread);
			 }
		}
	}
	
	//Margin for long cards
	public void marginSetup(){
		// Sets WebView and title margins for cards above position 18. At scale 2, margin is 40 px
		// and margintop 46 px, and with cardreadingtop at 120 px the WebView's top margin is 120 -
		// 46 + 10 = 84. Both views' layout params must be LinearLayout.LayoutParams.
		int margin = (int) (20 * scale + 0.5f);
		int margintop = (int) (23 * scale + 0.5f);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webview.getLayoutParams();
		int btnwt = (int) getResources().getDimension(R.dimen.cardreadingtop);
		int marginscrollTop = (btnwt - margintop) + 10;
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) cardtitle.getLayoutParams();
		cardtitle.setLineSpacing(getResources().getDimension(R.dimen.linespacing), 1f);
		float btnCardTitle = getResources().getDimension(R.dimen.cardreadingtitletop);
		int paddingBottom =  (int) (12 * scale + 0.5f);
		// The title's top margin is cardreadingtitletop less 12 dp.
		int cardtxtTop = (int) (btnCardTitle - paddingBottom);
		lp.setMargins(margin, marginscrollTop, margin, margin);
		lp1.setMargins(0, cardtxtTop, 0, 0);
		webview.setLayoutParams(lp);
		cardtitle.setLayoutParams(lp1);
	}	
	
	//Brief reading concept.
	public void briefReading() {
		// Shows the brief text of the loaded card, with "~" stripped and line breaks turned into
		// paragraph boundaries. Positions above 18 get the alternative template, an uppercased
		// title sized by proportionVal, and marginSetup.
		indepthbtn.setText("In Depth Reading");
			try {
					if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
						String rubybrief = rubycd.getBreifDescription().replaceAll("~", "");
						if (rubycd.getCardPosition() > 18) {
							Utils.setWebviewContent(webview, "readbrief_wisdom_abv", rubybrief.replaceAll("(\\r|\\n)", "</p><p id='brief_wisdom'></p>"));
							readscreenimg.setVisibility(View.GONE);
							cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cardreadingtitleabvsize));
							singlecardbackimg.setBackgroundResource(R.drawable.lifewisdomreadgre);
							cardtitle.setText(Utils.charLarger(rubycd.getCardType().toUpperCase(), proportionVal()));   
							marginSetup();
							} else {
								Utils.setWebviewContent(webview, "readbrief_wisdom", rubybrief.replaceAll("(\\r|\\n)", "</p><p id='brief_wisdom'></p>"));
								cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cardreadingtitlesize));
								cardtitle.setText(rubycd.getCardType());
								readscreenimg.setVisibility(View.VISIBLE);
								singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
								readscreenimg.setImageResource(R.drawable.lwrwisdomread);
							}
					} else {
						String purblebrief = purblecd.getBreifDescription().replaceAll("~", "");
						// This template is set first for every purple card; positions of 18 or
						// less replace it with the standard one below.
						Utils.setWebviewContent(webview, "readbrief_direction_abv", purblebrief.replaceAll("(\\r|\\n)", "</p><p id='brief_direction'></p>"));
						if (purblecd.getCardPosition() > 18) {
							readscreenimg.setVisibility(View.GONE);
							cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cardreadingtitleabvsize));
							cardtitle.setText(Utils.charLarger(purblecd.getCardType().toUpperCase(), proportionVal()));
							singlecardbackimg.setBackgroundResource(R.drawable.lifedirectionreadgre);
							marginSetup();
						} else {
								Utils.setWebviewContent(webview, "readbrief_direction", purblebrief.replaceAll("(\\r|\\n)", "</p><p id='brief_direction'></p>"));
								cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cardreadingtitlesize));
								cardtitle.setText(purblecd.getCardType());
								readscreenimg.setVisibility(View.VISIBLE);
								singlecardbackimg.setBackgroundResource(R.drawable.lwrldrgrealt);
								readscreenimg.setImageResource(R.drawable.lwrdirectionread);
							}
				}
			} catch (Exception e) {
				// Any exception, such as missing details, loads another random card and starts
				// again.
				int index = Utils.randInt(0, 21);
				readCardetails(index);
				briefReading();
			}
		    // If the full reading was active, it is restored while still allowed; readingDesc
		    // false marks the full view.
		    if(LifeGuidanceInspiration.readingtype.equals("full")){
		    	if(isFullRead()){
		    		 readingDesc = false;
		    			fullReading();
		    		 }
		    }
	}
	
	/**
	 * Rebuilds the reading side without the deck: the holder, heading and bottom controls are
	 * removed, the ViewAnimator shows its second child, and the card stored in cardPosition is
	 * loaded.
	 */
	public void loadReading(){
		anim_bottom_btn.setVisibility(View.VISIBLE);
		cardHolderals.removeView(lay_cardHolderabs);
		cardHolderals.removeView(Headingll);
		anim_ruby_btn.setVisibility(View.GONE);
		cardHolderals.removeView(bottomcntll);
		showquetxt.setVisibility(View.GONE);
		lay_anim_shufflecardinfo.setVisibility(View.GONE);
		viewAnimator.setVisibility(View.VISIBLE);
		viewAnimator.setDisplayedChild(1);
		readCardetails(LifeGuidanceInspiration.cardPosition);
		briefReading();
		// The button text decides which chsins_btn branch onClick takes.
		if (LifeGuidanceInspiration.cardmov.equals("fromread")) {
			chooseinscardbtn.setText("Finish Reading");
		} else{
			chooseinscardbtn.setText(R.string.chooseinsoiration);
		}
	}

	/**
	 * True while the brief text is shown; the in-depth button toggles it.
	 */
	private boolean readingDesc = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anim_cardHolderabs:
			// Taps on the holder or on the hint text hide the shuffle hint.
			lay_anim_shufflecardinfo.clearAnimation();
			lay_anim_shufflecardinfo.setVisibility(View.INVISIBLE);
			break;
		case R.id.anim_back_img:
			activity.replaceFragment();
			activity.showLwrStartReading();
			break;
		case R.id.lay_anim_shufflecardinfo:
			lay_anim_shufflecardinfo.clearAnimation();
			lay_anim_shufflecardinfo.setVisibility(View.INVISIBLE);
			break;
		case R.id.lay_anim_showque_txt:
			 showquetxt.clearAnimation();
			 showquevisible = true;
			 showquetxt.setVisibility(View.INVISIBLE);
			 break;
		case R.id.lay_anim_showque_img:
			// Toggles the user's own question over the screen.
			if(showquevisible){
				showquetxt.setVisibility(View.VISIBLE);
				showquetxt.bringToFront();
				showquetxt.setText(LifeGuidanceInspiration.ownquestion); 
				showquevisible = false;
			} else
			{
				showquetxt.setVisibility(View.INVISIBLE);
				showquevisible = true;
			}
			break;
		case R.id.anim_viewreading_btn:
			// Stamps time and date, counts the reading, saves it when allowed, then flips to the
			// reading side.
			LifeGuidanceInspiration.readtime = Utils.currentTime();
			LifeGuidanceInspiration.readdate = Utils.currentDate();
			// Reloads the preferences so the count grows from the stored value.
			readPrefValue();
			if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
				updateReadingCount();
			} else if (LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
				updateReadingCount();
			}
			// A stored count of 3 becomes 4 above, so without premium nothing is saved. When
			// saving is allowed, only "chooseinspiration" and "lifedirection" readings are stored.
			if ((showpaymentcount > 3) && isPremiumupgrate == false) {
			} else {
				if (LifeGuidanceInspiration.cardtype.equals("chooseinspiration")) {
					SaveDB();
				} else if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
					SaveDB();
				}
			}
			singlecardimg.clearAnimation();
			anim_bottom_btn.setVisibility(View.VISIBLE);
			viewreading.setVisibility(View.GONE);
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT, 650);
			// Tells onResume to rebuild the reading side directly if the screen comes back.
			LifeGuidanceInspiration.devicebackread = "backbtnread";
			// Clearing isSetupCard keeps onResume from swapping the fragment.
			LifeGuidanceInspiration.isSetupCard = "";
			briefReading();
			cardHolderals.removeView(anim_ruby_btn);
			chooseinscardbtn.setVisibility(View.INVISIBLE);
			indepthbtn.setVisibility(View.INVISIBLE);
			break;
		case R.id.indepth_btn:
			// From the brief view, the full text is shown while the count is at most 3 or premium
			// is set. Otherwise the payment dialog opens when a connection is available, and
			// paymentdetails makes the next onResume call paymentReload.
			if (readingDesc) {
				readPrefValue();
				if ((showpaymentcount <= 3) || isPremiumupgrate == true) {
					readingDesc = false;
					fullReading();
				} else {
					if ((isLiteversion == true && isPremiumupgrate == false) || showpaymentcount > 3) {	
						readingDesc = true;
						LifeGuidanceInspiration.paymentdetails = "AnimLayout";
						if(activity.checkIntenetConnection()){
							PaymentDialog.create(activity, true).show();
						}
					} 
				}
				break;
			} else 
			{
				// From the full view, the full flag is cleared and the brief text is shown.
				LifeGuidanceInspiration.readingtype = "";
				briefReading();
				readingDesc = true;
			}
			break;
		case R.id.chsins_btn:
			// The label set by cardDirection or loadReading picks the branch. Any other label
			// moves the user on to choosing an inspiration card, with the type saved and the
			// static start point reset.
			if (!(chooseinscardbtn.getText().toString()).equals("Finish Reading")) {
				LifeGuidanceInspiration.cardtype = "chooseinspiration";
				SharedPreferences.Editor editor = purchasepreferences.edit();
			    editor.putString("cardtype","chooseinspiration");
			    editor.commit();
			    LifeGuidanceInspiration.isSetupCard = "";
			    LifeGuidanceInspiration.x1 = 0;
			    LifeGuidanceInspiration.y1 = 0;
			    activity.showLwrStartReading();
			}else {
				LifeGuidanceInspiration.isSetupCard = "";
				activity.showYourReading();
			}
			break;
		}
	}

	/**
	 * Opens the database and stores the reading only when the static isSaveDB flag is set, keeping
	 * the new row id as a string. A failed create becomes an Error, and open failures propagate.
	 */
	public void SaveDB() {
		myDbHelper = new DatabaseHelper(activity);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		if (LifeGuidanceInspiration.isSaveDB == true) {
			LifeGuidanceInspiration.rowId = Long.toString(myDbHelper.SaveDB());
		}
		myDbHelper.close();
	}

	public void readCardetails(int position) {
		// Loads one card's details for the current type by position and publishes them in the
		// static position fields and on the application object. The database is opened and closed
		// on each call.
		myDbHelper = new DatabaseHelper(activity);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		LifeGuidanceInspiration.cardPosition = position;
		System.out.println("Card Type : "+ LifeGuidanceInspiration.cardtype);
		// Only "lifewisdom" reads the ruby table; every other type reads purple details.
		if (LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
			LifeGuidanceInspiration.rubyposition = position;
			rubycd = myDbHelper.getRubyCardDetails(position, "rubycarddetails");
			 ((LifeGuidanceInspiration) activity.getApplication()).setrubycard(rubycd);
		} else {
			LifeGuidanceInspiration.purpleposition = position;
			purblecd = myDbHelper.getPurpleCardDetails(position);
			((LifeGuidanceInspiration) activity.getApplication()).setpurblecard(purblecd);
			}
		myDbHelper.close();
	}

	public void layoutCardInfoAnimation() {
		// Fades the shuffle hint in over 1 s; when that ends, it queues the fade-out with a 10 s
		// start offset and marks the hint invisible.
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1000);
		lay_anim_shufflecardinfo.setVisibility(View.VISIBLE);
		lay_anim_shufflecardinfo.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				animFadeOut.setStartOffset(10000);
				lay_anim_shufflecardinfo.startAnimation(animFadeOut);
				lay_anim_shufflecardinfo.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Static, and acts on the static views of the instance whose view is shown; with none shown,
	 * it does nothing.
	 */
	public static void showButtons()
    {
            if (webview == null)
                return;
            // The three statics are set together in initfragments and cleared together in
            // onDestroyView, so a non-null webview means the buttons are set too.
            chooseinscardbtn.setVisibility(View.VISIBLE);
            indepthbtn.setVisibility(View.VISIBLE);
            webview.setVisibility(View.VISIBLE);
    }	
	
	public float proportionVal() {
		// Title size factor by density, 1.2 for unlisted densities. On XHIGH screens that
		// UtilScreen reports as at least 720 wide, the diagonal is estimated: 720×1280 at density
		// 2 is 320 dpi, and sqrt(2.25² + 4²) ≈ 4.59 inches gives 1.3. Narrower XHIGH screens also
		// give 1.3.
		float i = 1.2f;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_XXXHIGH:
			System.out.println("DENSITY_XXXHIGH");
			i = 1.3f;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			System.out.println("DENSITY_XXHIGH");
			i = 1.3f;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			if (UtilScreen.ScreenWidth(activity) >= 720.0) {
				// Measure
				double density = metrics.density * 160f;
				double x = Math.pow(metrics.widthPixels / density, 2);
				double y = Math.pow(metrics.heightPixels / density, 2);
				double screenInches = Math.sqrt(x + y);
				Log.tpro(activity, String.valueOf(screenInches));
				if (screenInches <= 4.6 && screenInches >= 4.5) {
					Log.tpro(activity, "inside 326");
					i = 1.3f;
				} else if (screenInches <= 4.4 && screenInches >= 4.3) {
					Log.tpro(activity, "outside");
					i = 1.2f;
				} else
					i = 1.2f;
			} else {
				Log.tpro(activity, "outside 720");
				i = 1.3f;
			}
			break;
		case DisplayMetrics.DENSITY_HIGH:
			System.out.println("DENSITY_HIGH");
			i = 1.4f;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			System.out.println("DENSITY_MEDIUM");
			i = 1.4f;
			break;
		case DisplayMetrics.DENSITY_LOW:
			System.out.println("DENSITY_LOW");
			i = 1.4f;
			break;
		}
		return i;
	}
	
	//shareprefStoreValue
	public void shareprefStoreValue() {
		// commit writes the count synchronously.
		SharedPreferences.Editor editor = purchasepreferences.edit();
		editor.putInt("showpremiumupgrade", showpaymentcount);
		editor.commit();
	}
	
	//readPrefValue
	public void readPrefValue() {
		// Reads the three gate values used by onClick and isFullRead.
		showpaymentcount = purchasepreferences.getInt("showpremiumupgrade", 0);
		isPremiumupgrate = purchasepreferences.getBoolean("PremiumUpgrate", false);
		isLiteversion = purchasepreferences.getBoolean("LiteVersion", false);
	}
	
	//updateReadingCount
	public void updateReadingCount() {
		// Starts from the value loaded by readPrefValue, so the stored count grows by one per
		// viewed reading.
		showpaymentcount++;
		shareprefStoreValue();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootview = null;
		// The static views would otherwise keep this screen and its activity alive.
		chooseinscardbtn = null;
		indepthbtn = null;
		webview = null;
	}
	
	//Bitmap size setup
	public void setBitmapsize() {
		// Card size is UtilScreen.bitmapSizes times density, rounded: 90 at density 1.5 gives
		// 135.5, stored as 135.
		scale = activity.getResources().getDisplayMetrics().density;
		int[] bitmapSize = UtilScreen.bitmapSizes(activity);
		widthpixels = (int) (bitmapSize[0] * scale + 0.5f);
		heightpixels = (int) (bitmapSize[1] * scale + 0.5f);
	}
	
	//Whether the full reading may be shown
	public boolean isFullRead(){
		// True while at most 3 readings have been counted or premium is set; 4 readings without
		// premium gives false.
		return (showpaymentcount <= 3) || isPremiumupgrate == true? true:false;
	}
	
	public void paymentReload(){
		// Sets cardmov from the card type for the onResume checks after payment: "lifewisdom"
		// gives "fromins", and every other type, "chooseinspiration" included, gives "fromread".
		if( !LifeGuidanceInspiration.cardtype.equals("chooseinspiration")){
			if(LifeGuidanceInspiration.cardtype.equals("lifewisdom")){
				LifeGuidanceInspiration.cardmov = "fromins";
			} else {
				LifeGuidanceInspiration.cardmov = "fromread";
			}
		} else {
			if(LifeGuidanceInspiration.cardtype.equals("chooseinspiration") && LifeGuidanceInspiration.cardtype.equals("lifewisdom") ){
				LifeGuidanceInspiration.cardmov = "fromread";
			}else {
				LifeGuidanceInspiration.cardmov = "fromread";
			}
		}
	}
	//Initialize Flurry analytics
	public void initFlurryAnalytics(){
		// Starts a Flurry analytics session with the key from resources and logs this screen's
		// event; it runs on each onCreateView.
		FlurryAgent.onStartSession(activity, getString(R.string.flurry_analitics_key));
		FlurryAgent.logEvent(getString(R.string.flurry_anim_screen));
	}
}
