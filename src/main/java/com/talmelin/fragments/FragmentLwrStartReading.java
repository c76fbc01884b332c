/*
 * Shows a deck of 30 card images that the user can drag, swipe apart or shake to scatter, then
 * gathers them into a stack and hands control back to the hosting ActivityMainScreen. onCreateView
 * builds the cards inside the ParentClass container, and onResume decodes the shared card bitmap
 * that a delayed runnable then puts on each card. Touches go through onTouch, which either drags
 * one card or, when the finger covers several, calls handleSwipe; the accelerometer-driven
 * ShakeDetector calls onShake. The continue button calls relocatecards, which animates the cards
 * to a start point taken from layoutPoints or LifeGuidanceInspiration and, after 30 animation
 * ends, recycles the bitmaps and switches screens. The flags isBack, showcontinue and
 * showquevisible record whether the deck has been touched yet and what the back and question
 * controls do.
 */
package com.talmelin.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;
import com.talmelin.tools.ShakeDetector;
import com.talmelin.tools.UtilScreen;
import com.talmelin.touchclasses.ParentClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Acts as its own touch, shake, view-animation and click listener, so one instance handles every
 * card and control on the screen.
 */
public class FragmentLwrStartReading extends Fragment implements View.OnTouchListener, ShakeDetector.OnShakeListener,
		Animation.AnimationListener, View.OnClickListener {

	private ActivityMainScreen activity;
	private View rootview;
	/**
	 * Registered with the accelerometer in onStart and released in onStop, so shakes are only
	 * reported while the fragment is started.
	 */
	private ShakeDetector mShakeDetector;
	private Sensor mAccelerometer;
	private SensorManager sensorManager;
	private Matrix bothbim;
	private Bitmap bothbmp;
	private Bitmap bmp;
	private float scale;
	private ParentClass cardHolder;
	private ImageView lwrback, currentView;
	/**
	 * Thirty card views whose ids are their indexes 0 to 29; id 29 is added last and so sits on
	 * top of the stack.
	 */
	private ImageView[] bothCard = new ImageView[30];
	private CustomTypeFace customTypeFace;
	private TextView title;
	private Animation animFadeOut, animFadeIn;
	private ImageView showque;
	private TextView showquetxt, shufflecardinfo;
	private RelativeLayout Headingll, bottomcntll;
	private int widthpixels, heightpixels;
	/**
	 * Counts relocatecards animation ends; the screen change fires when it reaches 30 and it is
	 * reset to 0 afterwards.
	 */
	private int animationFinishedCount = 0;
	private int windowwidth, windowheight;
	private Button lwrcardcontinuebtn;
	/**
	 * showcontinue stays true until the first swipe or shake reveals the continue button;
	 * showquevisible toggles the question text on each tap of the question icon.
	 */
	private boolean showcontinue = true, showquevisible;
	/**
	 * True from onResume until the first move, swipe or shake, and selects which action the back
	 * button takes.
	 */
	private boolean isBack;
	private Context context;
	/**
	 * m_oldX and m_oldY hold the ACTION_DOWN position in the touched view's own coordinates and
	 * are not updated while moving, so offsets are measured from the start of the gesture.
	 */
	private float m_oldX = 0, m_oldY = 0;
	private ArrayList<ImageView> selectedView;
	/**
	 * Latest ACTION_MOVE position; equal to m_oldX/m_oldY until the finger moves, which is how
	 * ACTION_UP tells a tap from a drag.
	 */
	private float m_dX, m_dY;
	/**
	 * Makes clampcoordinate run only on the first touch, caching the layout edges for all later
	 * clamping.
	 */
	private boolean isclamp = true;
	/**
	 * Clamping limits: cardright is the largest left edge that keeps a card inside cardHolder,
	 * headingbottom is the bottom of the heading bar and bottomtop the top of the bottom bar.
	 */
	int cardright, headingbottom, bottomtop;
	private Point layoutpoints;
	/**
	 * Base duration for onShake; it grows by 50 ms per card during a shake and is put back to 1000
	 * afterwards.
	 */
	long duration = 1000;

	int points_per_t;
	/**
	 * Stack origin used by relocatecards; it is nudged per card and zeroed after the final
	 * animation.
	 */
	double x1, y1;

	// Control points of the spline used to lay out the cards
	public Point[] controlPoints = { new Point(359, 839), new Point(359, 834), new Point(353, 793), new Point(333, 738),
			new Point(305, 678), new Point(255, 635), new Point(198, 595), new Point(141, 553), new Point(108, 492),
			new Point(95, 423), new Point(99, 351), new Point(127, 274), new Point(188, 220), new Point(260, 187),
			new Point(343, 178), new Point(417, 195), new Point(487, 238), new Point(527, 298), new Point(542, 373),
			new Point(530, 448), new Point(496, 514), new Point(433, 561), new Point(355, 571), new Point(280, 551),
			new Point(212, 496), new Point(194, 413), new Point(225, 333), new Point(295, 287), new Point(381, 295),
			new Point(431, 355), new Point(398, 433), new Point(312, 428), new Point(390, 348), new Point(390, 348), };

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The cast makes this fragment usable only inside ActivityMainScreen, whose navigation
		// methods are called from onClick and relocatecards.
		this.activity = (ActivityMainScreen) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = getActivity();
		// The sensor manager and accelerometer are fetched here once; onStart and onStop only
		// register and unregister against them.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mShakeDetector = new ShakeDetector();
		mShakeDetector.setOnShakeListener(this);
		// Both fade animations are loaded once and reused: fade-in introduces the shuffle hint and
		// its end triggers the delayed fade-out.
		animFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		animFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		showcontinue = true;
		showquevisible = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// This ParentClass instance is replaced by the one found in the inflated layout inside
		// initFragment.
		cardHolder = new ParentClass(activity);
		rootview = inflater.inflate(R.layout.fragment_lwr_card_question, container, false);
		initFragment(rootview);
		initFlurryAnalytics();

		return rootview;
	}

	public void initFragment(View v) {

		// Full display size in pixels, used to centre the deck and the spline layout.
		windowwidth = activity.getResources().getDisplayMetrics().widthPixels;
		windowheight = activity.getResources().getDisplayMetrics().heightPixels;
		scale = activity.getResources().getDisplayMetrics().density;
		selectedView = new ArrayList<ImageView>();
		customTypeFace = CustomTypeFace.getInstance(activity);
		title = (TextView) v.findViewById(R.id.startreadtitle);

		lwrback = (ImageView) v.findViewById(R.id.lwr_back_img);
		lwrback.setOnClickListener(this);
		showque = (ImageView) v.findViewById(R.id.showque_img);
		showque.setOnClickListener(this);

		Headingll = (RelativeLayout) v.findViewById(R.id.Headingll);
		bottomcntll = (RelativeLayout) v.findViewById(R.id.bottomcntll);
		cardHolder = (ParentClass) v.findViewById(R.id.cardHolder);
		cardHolder.setOnClickListener(this);
		shufflecardinfo = (TextView) v.findViewById(R.id.shufflecardinfo);
		shufflecardinfo.bringToFront();
		shufflecardinfo.setOnClickListener(this);
		showquetxt = (TextView) v.findViewById(R.id.showque_txt);
		showquetxt.setTextColor(Color.parseColor("#A874F5"));
		showquetxt.setOnClickListener(this);
		lwrcardcontinuebtn = (Button) v.findViewById(R.id.lwrcard_continue_btn);
		lwrcardcontinuebtn.setOnClickListener(this);
		lwrcardcontinuebtn.setVisibility(View.INVISIBLE);
		lwrcardcontinuebtn.setTypeface(customTypeFace.getZapfHumnstBT());
		// Only animFadeIn reports to this fragment, so onAnimationEnd runs when the shuffle hint
		// has finished fading in.
		animFadeIn.setAnimationListener(this);
		if (LifeGuidanceInspiration.cardtype.equals("chooseinspiration"))
			shufflecardinfo.setText(R.string.shufflecardinfo_inspiration);
		shufflecardinfo.startAnimation(animFadeIn);
		if (LifeGuidanceInspiration.cardtype.equals("lifedirection"))
			title.setText(R.string.ldr_title);
		// The cards must exist before layoutPoints runs, and both need scale and window size from
		// the lines above.
		setupCards();
		layoutpoints = layoutPoints();
		// The shared start point is computed only while both coordinates are still 0, so a value
		// kept from an earlier visit is reused. With scale 2.0 the point sits 160 px below the
		// first spline point.
		if (LifeGuidanceInspiration.x1 == 0 && LifeGuidanceInspiration.y1 == 0) {
			LifeGuidanceInspiration.x1 = layoutpoints.x;
			LifeGuidanceInspiration.y1 = layoutpoints.y + 80 * scale;
		}
	}

	public void setupCards() {

		// Card width and height come from setBitmapsize, so the layout params below match the
		// bitmap size decoded later.
		setBitmapsize();

		int marginTop = (int) (40 * scale + 0.5f);
		// Integer division happens before the assignment; on a 1080 px wide screen with 200 px
		// cards the stack starts at x = 440.
		double x1 = windowwidth / 2 - widthpixels / 2;
		double y1 = Headingll.getBottom() + heightpixels + marginTop;
		FrameLayout.LayoutParams imgparam = new FrameLayout.LayoutParams(widthpixels, heightpixels);
		// Each card is shifted 0.25 px right and 0.5 px up from the previous one, so card 29 ends
		// 7.5 px right of and 15 px above the starting offset, giving a slightly fanned stack.
		for (int i = 0; i < 30; i++) {
			x1 += 0.25;
			y1 -= 0.5;
			bothCard[i] = new ImageView(getActivity());
			bothCard[i].setId(i);
			bothCard[i].setX((float) x1);
			bothCard[i].setY((float) y1);
			bothCard[i].setLayoutParams(imgparam);
			cardHolder.addView(bothCard[i]);
			bothCard[i].setOnTouchListener(this);
		}

		// bothbmp is built in onResume, so images and rotations are applied in this runnable
		// posted 50 ms later instead of during view creation.
		cardHolder.postDelayed(new Runnable() {
			public void run() {

				for (int cardCount = cardHolder.getChildCount() - 1; cardCount >= 0; cardCount--) {
					if (isMovableview(cardHolder.getChildAt(cardCount))) {
						ImageView childView = (ImageView) cardHolder.getChildAt(cardCount);
						// Only the top card (id 29) lies flat; the others are turned -45 degrees
						// beneath it.
						if (childView.getId() == 29) {
							childView.setRotation(0);

						} else {
							childView.setRotation(-45);
						}
						childView.setImageBitmap(bothbmp);
					}
				}
			}
		}, 50);

	}

	@Override
	public void onStart() {

		super.onStart();
		sensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onStop() {

		// The shake listener registered in onStart is released here.
		sensorManager.unregisterListener(mShakeDetector);
		super.onStop();
	}

	@Override
	public void onResume() {

		// Card size is re-read before decoding so the bitmap matches the current display metrics.
		setBitmapsize();
		bitmapcreation();
		isBack = true;
		super.onResume();
	}

	/**
	 * Decodes the card back, choosing the ruby image for lifewisdom and the purple one otherwise,
	 * scales it to exactly widthpixels by heightpixels and copies it through an identity matrix
	 * into bothbmp, the single bitmap shared by all cards.
	 */
	public void bitmapcreation() {

		try {
			if (LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
				bmp = UtilScreen.decodeSampledBitmapFromResource(getResources(), R.drawable.rubycard_thumb,
						widthpixels, heightpixels);
			} else {
				bmp = UtilScreen.decodeSampledBitmapFromResource(getResources(), R.drawable.purplecard_thumb,
						widthpixels, heightpixels);
			}
			Bitmap bothscale = Bitmap.createScaledBitmap(bmp, widthpixels, heightpixels, true);
			bothbim = new Matrix();
			bothbmp = Bitmap.createBitmap(bothscale, 0, 0, bothscale.getWidth(), bothscale.getHeight(), bothbim, true);
		} catch (IllegalArgumentException e) {
			// Bitmap calls reject non-positive sizes with IllegalArgumentException; the size is
			// recomputed and kept for comparison.
			int oldwidth = widthpixels, oldheight = heightpixels;
			setBitmapsize();
			// Retried only with a new card size; the same size would fail again.
			if (widthpixels != oldwidth || heightpixels != oldheight)
				bitmapcreation();
		}
	}

	/**
	 * Tests a raw screen coordinate against the view's on-screen rectangle; edges are excluded by
	 * the strict comparisons, so a point exactly on a border is outside.
	 */
	public static boolean isPointInsideView(float x, float y, View view) {

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int viewX = location[0];
		int viewY = location[1];

		// point is inside view bounds
		if ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cards are told apart from controls by type: any ImageView except the question and back icons
	 * counts as movable.
	 */
	public boolean isMovableview(View v) {

		boolean result = false;
		if (v instanceof ImageView) {
			if (v.getId() == R.id.showque_img || v.getId() == R.id.lwr_back_img)
				result = false;
			else
				result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean onTouchEvent(MotionEvent mv) {

		Toast.makeText(activity, "Child", Toast.LENGTH_LONG).show();
		return true;
	}

	/**
	 * Reads layout edges, so it must run after layout; onTouch defers it to the first touch for
	 * that reason.
	 */
	public void clampcoordinate() {

		cardright = cardHolder.getRight() - widthpixels;
		headingbottom = Headingll.getBottom();
		bottomtop = bottomcntll.getTop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {

		// The shuffle hint is dropped from the container on any card touch.
		shufflecardinfo.clearAnimation();
		cardHolder.removeView(shufflecardinfo);
		currentView = (ImageView) v;
		if (isclamp) {
			isclamp = false;
			clampcoordinate();
		}
		int action = me.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		// On press, the set of cards under the finger is rebuilt from screen coordinates.
		case MotionEvent.ACTION_DOWN:
			m_oldX = me.getX();
			m_oldY = me.getY();
			// No movement yet in this gesture.
			m_dX = m_oldX;
			m_dY = m_oldY;
			/* To find, which all imageviews are falls in this boundary */
			selectedView.clear();
			for (int i = 0; i < cardHolder.getChildCount(); i++) {
				if (isMovableview(cardHolder.getChildAt(i))) {
					View childView = cardHolder.getChildAt(i);
					boolean istouched = isPointInsideView(me.getRawX(), me.getRawY(), childView);
					if (istouched) {
						selectedView.add((ImageView) childView);
					}

				}
			}
			break;
		case MotionEvent.ACTION_UP: {

			int x_cordup = (int) me.getRawX();
			int y_cordup = (int) me.getRawY();

			// Distance between press and last move; it is 0 when no ACTION_MOVE happened, so a
			// plain tap leaves the card where it is.
			double swdistance = Math.sqrt((m_dX - m_oldX) * (m_dX - m_oldX) + (m_dY - m_oldY) * (m_dY - m_oldY));

			if (swdistance != 0) {

				// Release point is clamped so the card stays on screen. With 200 px cards, a
				// release at x = 120 becomes x = 100, putting the card's left edge at 0.
				if (x_cordup < widthpixels) {
					x_cordup = widthpixels / 2;
				}
				if (x_cordup >= cardright) {
					x_cordup = cardHolder.getRight() - widthpixels / 2;
				}
				// Above the heading, y is pushed down by the heading height plus half a card; near
				// the bottom bar the card is placed half a card above it.
				if (y_cordup < headingbottom) {
					y_cordup = Headingll.getHeight() + y_cordup + heightpixels / 2 + 10;
				} else if (y_cordup + heightpixels >= bottomtop) {
					y_cordup = bottomcntll.getTop() - heightpixels / 2;
				}

				// The position is given as the card centre, so half the card size is subtracted to
				// get the top-left corner.
				v.setX(x_cordup - v.getWidth() / 2);
				v.setY(y_cordup - v.getHeight() / 2 - 10);
				v.animate().setDuration(150);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
			m_dX = me.getX();
			m_dY = me.getY();
			/* To find, which all imageviews are falls in this boundary */
			selectedView.clear();
			// Once the deck is moved, back no longer leaves the screen and instead reloads this
			// reading screen in onClick.
			isBack = false;
			if (showcontinue) {
				shufflecardinfo.clearAnimation();
				cardHolder.removeView(shufflecardinfo);
			}
			if (showquetxt.isShown() || showquetxt.isFocusable()) {
				showquetxt.clearAnimation();
				showquetxt.setVisibility(View.INVISIBLE);
				cardHolder.removeView(showquetxt);
			}

			// The loop inspects each movable card and acts as soon as the finger covers two or
			// more, so handleSwipe can run several times in one move event.
			for (int i = 0; i < cardHolder.getChildCount(); i++) {
				if (isMovableview(cardHolder.getChildAt(i))) {
					View childView = cardHolder.getChildAt(i);
					boolean istouched = isPointInsideView(me.getRawX(), me.getRawY(), childView);
					if (istouched) {
						selectedView.add((ImageView) childView);
					}
					if (selectedView.size() > 1) {
						Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
						fadeOut.setStartOffset(1000);
						fadeOut.setDuration(1000);
						lwrcardcontinuebtn.setVisibility(View.VISIBLE);
						// Offsets passed to handleSwipe are measured from the press position, so
						// the swipe grows as the finger travels.
						handleSwipe(m_dX, m_dY, m_dX - m_oldX, m_dY - m_oldY);
					} else {

						// A single card under the finger is dragged so its centre follows the raw
						// touch point, clamped like in ACTION_UP.
						int x_cordmv = (int) me.getRawX();
						int y_cordmv = (int) me.getRawY();

						double swdistance = Math
								.sqrt((m_dX - m_oldX) * (m_dX - m_oldX) + (m_dY - m_oldY) * (m_dY - m_oldY));

						if (x_cordmv < widthpixels) {
							x_cordmv = widthpixels / 2;
						}
						if (x_cordmv >= cardright) {
							x_cordmv = cardHolder.getRight() - widthpixels / 2;
						}
						if (y_cordmv < headingbottom) {
							y_cordmv = Headingll.getHeight() + y_cordmv + heightpixels / 2 + 10;
						} else if (y_cordmv + heightpixels >= bottomtop) {
							y_cordmv = bottomcntll.getTop() - heightpixels / 2;
						}

						v.setX(x_cordmv - v.getWidth() / 2);
						v.setY(y_cordmv - v.getHeight() / 2);
						v.animate().setDuration(150);
					}
				}
			}
			break;
		}
		v.invalidate();
		// Always consumes the event so the card keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Scatters the cards under the finger in roughly the swipe direction. x and y are the touch
	 * point in the touched view's coordinates and xTouch/yTouch the offset from the press; the
	 * dragged card itself is left alone.
	 */
	public void handleSwipe(float x, float y, float xTouch, float yTouch) {

		showcontinue = false;
		isBack = false;
		/* Determine swipe distance and direction */
		float vx = xTouch * xTouch + yTouch * yTouch;

		// Squared length below 0.25 means less than 0.5 px of movement, which is ignored.
		if (vx < 0.25f) {
			return;
		}

		vx = (float) Math.sqrt(vx);
		// Swipe direction in radians; an offset of (30, 40) gives length 50 and an angle of about
		// 0.93 rad.
		float angle0 = (float) Math.atan2(yTouch, xTouch);
		int countcard = 0;

		// Walks the cards from topmost to bottom, laying each flat before deciding whether it is
		// hit.
		for (int i = cardHolder.getChildCount() - 1; i >= 0; i--) {
			if (isMovableview(cardHolder.getChildAt(i))) {

				View childView = cardHolder.getChildAt(i);
				childView.setRotation(0);
				float cx = childView.getX() + childView.getWidth() / 2;
				float cy = childView.getY() + childView.getHeight() / 2;

				Rect viewRect = new Rect();
				childView.getDrawingRect(viewRect);
				boolean bViewHit = viewRect.contains((int) x, (int) y);
				if (bViewHit == false) {
					continue;
				}

				java.util.Random rand = new java.util.Random();
				float addrand = -0.3f + (float) (Math.random() % 2) * 1.5f;

				// Here we randomize the length of every card's trajectory and
				// direction
				float lengthmod = (float) (vx + rand.nextInt() % (countcard + 1) * addrand / 30.0);

				// Very short or negative lengths are raised to 0.3 px.
				if (lengthmod < 0.2)
					lengthmod = 0.3f;

				for (int j = 0; j < selectedView.size(); j++) {
					// Only cards that were collected in selectedView during ACTION_MOVE are moved.
					if (selectedView.get(j).getId() == childView.getId()) {

						if (currentView.getId() == childView.getId()) {
							continue;
						}
						// sign is randomly -1 or +1, turning the card left or right of the swipe
						// line.
						float sign = 2 * rand.nextInt(2) - 1;
						float randnum = rand.nextFloat();

						float viewangle;
						if (countcard != -1) // randomize the direction of cards
						{
							// Deviation in degrees is min(countcard/30, 1) plus up to 75; for the
							// first card with randnum 0.5 that is 37.5 degrees, about 0.65 rad
							// either side of the swipe angle.
							viewangle = angle0 + degreesToRadian(Math.min(countcard / 30d, 1) + 75f * randnum) * sign;
						} else {
							viewangle = angle0;
						}

						float tx = (float) (cx - childView.getWidth() / 2 + lengthmod * Math.cos(viewangle));
						float ty = (float) (cy + lengthmod * Math.sin(viewangle));

						// Targets are clamped to the container and between the heading and bottom
						// bars, like the drag path in onTouch.
						if (tx < widthpixels) {
							tx = widthpixels;
						}
						if (tx >= cardright) {
							tx = cardHolder.getRight() - widthpixels / 2;
						}
						if (ty < headingbottom) {
							ty = Headingll.getHeight() + ty + heightpixels / 2 + 10;
						} else if (ty + heightpixels >= bottomtop) {
							ty = bottomcntll.getTop() - heightpixels;
						}

						childView.animate().x(tx);
						childView.animate().y(ty);
						childView.animate().setDuration(150);

						// Removed so the same card is not moved twice in this call; countcard
						// widens the spread for each further card.
						selectedView.remove(j);
						countcard++;
					}
				}
			}
		}
	}

	private float degreesToRadian(double d) {

		return (float) Math.toRadians(d);
	}

	/**
	 * Scatters every card to a random spot with a decelerating animation whose length grows 50 ms
	 * per card, so the first card takes 1050 ms and the thirtieth 2500 ms.
	 */
	@Override
	public void onShake() {

		isBack = false;
		showquetxt.setVisibility(View.INVISIBLE);
		for (int i = 0; i < cardHolder.getChildCount(); i++) {

			if (isMovableview(cardHolder.getChildAt(i))) {

				View rubycard = cardHolder.getChildAt(i);
				duration += 50;
				rubycard.setRotation(0);
				java.util.Random rand = new java.util.Random();
				rubycard.animate().setDuration(duration);
				rubycard.animate().setInterpolator(new DecelerateInterpolator());
				int randNumX = rand.nextInt(cardHolder.getWidth());
				// Vertical range is the container height minus the heading and bottom bars;
				// nextInt throws if that range is not positive.
				int randNumY = rand.nextInt(cardHolder.getHeight() - Headingll.getHeight() - bottomcntll.getHeight());

				// Cards that would cross the right edge are pinned so their right side meets the
				// container edge.
				if (randNumX >= cardHolder.getRight() - widthpixels) {
					randNumX = cardHolder.getRight() - widthpixels;
					rubycard.animate().x(randNumX);
				} else {
					rubycard.animate().x(randNumX);
				}
				// Positions above the heading's bottom are shifted down by the heading height plus
				// half a card.
				if (randNumY < Headingll.getBottom()) {
					randNumY = Headingll.getHeight() + randNumY + heightpixels / 2;
					rubycard.animate().y(randNumY);
				} else {
					rubycard.animate().y(randNumY);
				}
				rubycard.animate().setDuration(duration);

				if (showquetxt.isShown() || showquetxt.isFocusable()) {
					showquetxt.clearAnimation();
					showquetxt.setVisibility(View.INVISIBLE);
					cardHolder.removeView(showquetxt);
				}
				// The first shake hides the shuffle hint and fades in the continue button over one
				// second; showcontinue then stays false.
				if (showcontinue) {
					shufflecardinfo.clearAnimation();
					cardHolder.removeView(shufflecardinfo);
					Animation fadeIn = new AlphaAnimation(0, 1);
					fadeIn.setDuration(1000);
					lwrcardcontinuebtn.setVisibility(View.VISIBLE);
					lwrcardcontinuebtn.startAnimation(fadeIn);
					showcontinue = false;
				}

			}
		}
		duration = 1000;

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// After the hint fades in it is set to fade out after a 10 second delay and marked
		// invisible.
		animFadeOut.setStartOffset(10000);
		shufflecardinfo.startAnimation(animFadeOut);
		shufflecardinfo.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lwr_back_img:
			// Before any interaction, back goes to the previous layout (the animation layout for
			// chooseinspiration); after moving cards it replaces and reloads this reading screen.
			if (isBack) {
				if (LifeGuidanceInspiration.cardtype.equals("chooseinspiration")) {
					LifeGuidanceInspiration.cardmov = "fromins";
					activity.showLwrAnimLayout();
				} else
					activity.backButton();
			} else {
				activity.replaceFragment();
				activity.showLwrStartReading();

			}
			break;

		case R.id.lwrcard_continue_btn:
			// Continue gathers the cards; the button hides itself so it cannot start a second run
			// of relocatecards.
			relocatecards();
			if (showquetxt.isFocusable() || showquetxt.isShown())
				showquetxt.setVisibility(View.INVISIBLE);
			lwrcardcontinuebtn.setVisibility(View.INVISIBLE);
			break;
		case R.id.cardHolder:
			shufflecardinfo.clearAnimation();
			shufflecardinfo.setVisibility(View.INVISIBLE);
			// The first tap on the empty container hides the hint and then stops listening for
			// container taps.
			cardHolder.setOnClickListener(null);
			break;
		case R.id.shufflecardinfo:
			shufflecardinfo.clearAnimation();
			shufflecardinfo.setVisibility(View.INVISIBLE);
			break;
		case R.id.showque_txt:
			showquevisible = true;
			showquetxt.setVisibility(View.INVISIBLE);
			break;

		case R.id.showque_img:
			// Each tap on the question icon toggles the user's own question text on or off.
			if (showquevisible) {
				showquetxt.setVisibility(View.VISIBLE);
				showquetxt.bringToFront();
				showquetxt.setText(LifeGuidanceInspiration.ownquestion);
				showquevisible = false;
			} else {
				showquetxt.setVisibility(View.INVISIBLE);
				showquevisible = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the control points onto the screen and returns the first point of the Catmull-Rom
	 * spline through them. The points are centred on their average, scaled by per-device
	 * coefficients and moved to a point near the upper middle of the window. Each Point object in
	 * controlPoints is modified in place, so the array holds the transformed values afterwards.
	 */
	public Point layoutPoints() {

		int pointCount = controlPoints.length;
		boolean isExtended800;

		if (UtilScreen.ScreenHeight(activity) > 800) {
			isExtended800 = true;
		} else
			isExtended800 = false;

		final float scale = activity.getResources().getDisplayMetrics().density;
		final float T_STEP = .1f;

		ArrayList<Point> points = new ArrayList<Point>();
		points.clear();

		Point[] new_points;
		float addSpacing = 0;

		float kXScaleCoef = 1; // x scale coefficient for the screen size
		float kYScaleCoef = 1; // y scale coefficient for the screen size

		float kScaleX;
		float kScaleY;

		// Calculate Center offset
		float avgX = 0;
		float avgY = 0;

		// Average of all control points, used to centre the curve on the origin before scaling.
		for (int i = 0; i < pointCount; i++) {
			Point p = controlPoints[i];
			avgX += p.x;
			avgY += p.y;
		}

		avgX /= pointCount;
		avgY /= pointCount;

		// Scale coefficients are picked by tablet check, then screen height band, then density
		// bucket; each branch sets both kXScaleCoef and kYScaleCoef.
		if (UtilScreen.isTablet(activity)) {
			kXScaleCoef = 1.5f;
			kYScaleCoef = 1.2f;

			addSpacing = -scale * 120.0f;

		} else if (UtilScreen.ScreenHeight(activity) >= 480 && UtilScreen.ScreenHeight(activity) <= 800) {

			// //////////for 480 to 800 classification///////////////////////////

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: {
				kXScaleCoef = 0.75f;
				kYScaleCoef = 0.45f;
				addSpacing = -scale * 120.0f;

				break;
			}
			case DisplayMetrics.DENSITY_MEDIUM: {
				kXScaleCoef = 0.71f;
				kYScaleCoef = 0.73f;
				addSpacing = -scale * 120.0f;
				break;
			}
			case DisplayMetrics.DENSITY_HIGH: {
				kXScaleCoef = 1.25f;
				kYScaleCoef = 1.35f;
				addSpacing = -scale * 120.0f;
				break;
			}
			default: {
				kXScaleCoef = 1.0f;
				kYScaleCoef = 1.0f;
				addSpacing = -scale * 120.0f;
				break;
			}
			}

		} else if (isExtended800) {

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: {
				kXScaleCoef = 1.25f;
				kYScaleCoef = 1.35f;
				break;
			}
			case DisplayMetrics.DENSITY_MEDIUM: {
				kXScaleCoef = 1.25f;
				kYScaleCoef = 1.35f;
				break;
			}
			case DisplayMetrics.DENSITY_HIGH: {
				Log.t(activity, "DENSITY_HIGH");
				kXScaleCoef = 1.1f;
				kYScaleCoef = 1.35f;
				break;
			}
			case DisplayMetrics.DENSITY_XHIGH: {
				Log.t(activity, "DENSITY_XHIGH");
				kXScaleCoef = 1.48f;
				kYScaleCoef = 1.82f;
				break;
			}
			case DisplayMetrics.DENSITY_XXHIGH: {
				Log.t(activity, "DENSITY_XXHIGH");
				kXScaleCoef = 2.36f;
				kYScaleCoef = 2.7f;
				break;
			}

			case DisplayMetrics.DENSITY_XXXHIGH: {
				Log.t(activity, "DENSITY_XXXHIGH");
				kXScaleCoef = 3.0f;
				kYScaleCoef = 3.375f;
				break;
			}
			default: {
				kXScaleCoef = 1.25f;
				kYScaleCoef = 1.35f;
				break;
			}
			}

		} else {

			// //////////density setting less than 800 for all devices //////////

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: {
				kXScaleCoef = 0.7f;
				kYScaleCoef = 0.65f;
				addSpacing = -scale * 120.0f;
				break;
			}
			case DisplayMetrics.DENSITY_MEDIUM: {
				kXScaleCoef = 0.9f;
				kYScaleCoef = 0.85f;
				addSpacing = -scale * 120.0f;
				break;
			}
			case DisplayMetrics.DENSITY_HIGH: {
				kXScaleCoef = 1.0f;
				kYScaleCoef = 1.05f;
				addSpacing = -scale * 120.0f;
				break;
			}
			default: {
				kXScaleCoef = 0.7f;
				kYScaleCoef = 0.65f;
				addSpacing = -scale * 120.0f;
				break;
			}
			}

		}

		double kCof;

		String cardType = LifeGuidanceInspiration.cardtype;

		// kCof is +0.5 on the lifewisdom branch and -0.5 otherwise; the negative value mirrors the
		// curve left to right around its centre.
		if (cardType == "lifewisdom")
			kCof = 0.5;
		else
			kCof = -0.5;

		// For a high density phone in the 480 to 800 band, lifewisdom gives kScaleX = 0.5 x 1.25 x
		// 1.4 = 0.875 and kScaleY = 0.5 x 1.35 x 1.2 = 0.81.
		kScaleX = (float) (kCof * kXScaleCoef * 1.4);
		kScaleY = (float) (0.5 * kYScaleCoef * 1.2);

		new_points = new Point[pointCount];

		// Center, scale and position the control points
		for (int i = 0; i < pointCount; i++) {

			Point p = controlPoints[i];
			p.x = (int) (p.x - avgX);
			p.y = (int) (p.y - avgY);
			p.x = (int) (p.x * kScaleX);
			p.y = (int) (p.y * kScaleY);

			// Every point is offset to a centre 25 dp left of the window middle and a quarter of
			// the way down.
			float x1 = windowwidth / 2 - 25 * scale;
			float y1 = windowheight / 4;

			p.x = (int) (p.x + x1);
			p.y = (int) (p.y + y1);

			new_points[i] = p;
		}
		float t; // position on spline (0 to 1)
		// run through all control points and build spline points between current
		// and next point.

		for (int i = 0; i + 3 < pointCount - 1; i++) {

			t = 0;

			points_per_t = 0;

			// Points are sampled at t steps of 0.1 until t passes 1; points_per_t counts them for
			// the last segment.
			while (true) {

				Point p = catmull2(new_points[i], new_points[i + 1], new_points[i + 2], new_points[i + 3], t);
				points.add(p);
				points_per_t++;
				t += T_STEP;
				if (t > 1)
					break;

			}
		}
		Arrays.fill(new_points, null);

		// Only the first sample is returned, which is segment 0 at t = 0 and therefore equals the
		// second transformed control point.
		return points.get(0);
	}

	/**
	 * Uniform Catmull-Rom interpolation between p2 and p3, with p1 and p4 shaping the tangents; t
	 * above 1 is clamped. At t = 0 the result is exactly p2 and at t = 1 exactly p3.
	 */
	static Point catmull2(Point p1, Point p2, Point p3, Point p4, float t) {

		if (t > 1.0f)
			t = 1;
		float t2 = t * t;
		float t3 = t2 * t;
		return CGPointMake(0.5 * ((2 * p2.x) + (-p1.x + p3.x) * t + (2 * p1.x - 5 * p2.x + 4 * p3.x - p4.x) * t2
				+ (-p1.x + 3 * p2.x - 3 * p3.x + p4.x) * t3), 0.5 * ((2 * p2.y) + (-p1.y + p3.y) * t
				+ (2 * p1.y - 5 * p2.y + 4 * p3.y - p4.y) * t2 + (-p1.y + 3 * p2.y - 3 * p3.y + p4.y) * t3));
	}

	private static Point CGPointMake(double d, double e) {

		Point point = new Point();
		// Casting truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
		point.x = (int) d;
		point.y = (int) e;
		return point;
	}

	/**
	 * Animates every card to a single stack point: the container centre for lifedirection,
	 * otherwise the shared LifeGuidanceInspiration point. Cards lose their touch listener, are
	 * turned 0 or 90 degrees, and move with durations of 415, 430, 445 ms and so on, so they
	 * arrive one after another.
	 */
	public void relocatecards() {

		if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
			x1 = (windowwidth / 2 - widthpixels / 2);
			y1 = (cardHolder.getHeight() / 2);

		} else {
			x1 = LifeGuidanceInspiration.x1;
			y1 = LifeGuidanceInspiration.y1;
		}
		long duration = 400;
		for (int i = 0; i < cardHolder.getChildCount(); i++) {
			// The offset steps on every child index, controls included, keeping the same 0.25/-0.5
			// fan as setupCards.
			x1 += 0.25;
			y1 -= 0.5;
			if (isMovableview(cardHolder.getChildAt(i))) {
				View childView = cardHolder.getChildAt(i);
				childView.setOnTouchListener(null);
				if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
					childView.setRotation(0);
				} else {
					childView.setRotation(90);
				}
				duration += 15;
				try {
					childView.animate().x((float) x1);
					childView.animate().y((float) y1);
					childView.animate().setDuration(duration);
					childView.animate().setListener(new Animator.AnimatorListener() {
						public void onAnimationStart(Animator animation) {
						}

						public void onAnimationRepeat(Animator animation) {
						}

						public void onAnimationEnd(Animator animation) {

							// Each card's animation end bumps the shared counter; the cleanup runs
							// only when it reaches 30, the number of cards created in setupCards.
							if (++animationFinishedCount == 30) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										for (int i = 0; i < 30; i++) {
											// Bitmaps are recycled before leaving the screen; the
											// cards' drawables must be BitmapDrawables for this
											// cast to hold.
											Bitmap bitmap = ((BitmapDrawable) bothCard[i].getDrawable()).getBitmap();
											bitmap.recycle();
										}
										animationFinishedCount = 0;
										x1 = 0;
										y1 = 0;
										// For chooseinspiration, the shared state is set up for
										// the full choose reading before showing the animation
										// layout.
										if (LifeGuidanceInspiration.cardtype.equals("chooseinspiration")) {
											LifeGuidanceInspiration.devicebackread = "choose";
											LifeGuidanceInspiration.readingtype = "choosefull";
											LifeGuidanceInspiration.cardmov = "choosefromins";
											LifeGuidanceInspiration.paymentdetails = "1";
											LifeGuidanceInspiration.isSetupCard = "";
										}

										activity.showLwrAnimLayout();
									}
								}, 100);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Card size comes from UtilScreen in dp-like units and is turned into pixels with rounding;
	 * 100 x 160 at density 2.0 gives 200 x 320 px.
	 */
	public void setBitmapsize() {

		int[] bitmapsizearray = UtilScreen.bitmapSizes(activity);
		widthpixels = (int) (bitmapsizearray[0] * scale + 0.5f);
		heightpixels = (int) (bitmapsizearray[1] * scale + 0.5f);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// The root view reference is dropped with the view hierarchy; the card views stay
		// referenced through bothCard and the other fields.
		rootview = null;
	}

	public void initFlurryAnalytics() {

		// Starts an analytics session and logs the shuffle screen event, with the key and event
		// name taken from string resources.
		FlurryAgent.onStartSession(activity, getString(R.string.flurry_analitics_key));
		FlurryAgent.logEvent(getString(R.string.flurry_shuffle_screen));
	}

}
