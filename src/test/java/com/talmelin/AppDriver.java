/*
 * Wraps one launch of ActivityMainScreen under Robolectric and offers steps that tests chain
 * together: clicks, raw touches, a simulated shake, and whole readings built from them. Time moves
 * only when idle or wait runs the paused main looper, so each step idles or waits long enough for
 * the app's posted work and animations before the next one looks at the screen. The higher steps
 * expect to start where the previous one ended: shuffle on the shuffle screen, drawCard on the
 * dealt deck, and directionReading and wisdomReading on the home menu.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talmelin.fragments.FragmentAnimLayout;
import com.talmelin.fragments.FragmentLwrStartReading;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

/**
 * Drives the app as a user does: starts the launcher activity, clicks views, lets time pass.
 */
class AppDriver {

	final ActivityController<ActivityMainScreen> controller;
	final ActivityMainScreen activity;

	AppDriver() {
		// Gives every media source a 500 ms length and no preparation delay, so any player the app
		// sets up can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the activity is built, so getDefaultSensor finds one,
		// both for the app and for shake().
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(ActivityMainScreen.class).setup();
		activity = controller.get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Failing with the view's resource name makes a missing view easy to spot instead of a null
	 * pointer error. The click's posted work runs before returning.
	 */
	void click(int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		idle();
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
	}

	void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. The coordinates are relative to the view, since
		// the event goes straight to it without hit testing by the parent.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.setLocation(x, y);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void shake() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// These values give about 4.4 g, above the detector's 2.7 g threshold, so this single
		// event counts as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 30f, 30f, 9.8f }).build());
		idle();
	}

	/** Drags a card, shakes the phone and gathers the deck with Continue. */
	void shuffle() {
		assertTrue(screen() instanceof FragmentLwrStartReading);
		ViewGroup holder = view(R.id.cardHolder);
		// The last child of the holder is drawn on top, so it is the card a finger would reach.
		View top = holder.getChildAt(holder.getChildCount() - 1);
		float x = top.getX();
		touch(top, MotionEvent.ACTION_DOWN, 5, 5);
		touch(top, MotionEvent.ACTION_MOVE, 40, 60);
		touch(top, MotionEvent.ACTION_UP, 40, 60);
		assertTrue(top.getX() != x);
		shake();
		wait(500);
		assertEquals(View.VISIBLE, view(R.id.lwrcard_continue_btn).getVisibility());
		click(R.id.lwrcard_continue_btn);
		wait(2000);
		assertTrue(screen() instanceof FragmentAnimLayout);
	}

	/** Lets the deck be dealt, then taps a card and lets it zoom. */
	void drawCard() {
		wait(2500);
		ViewGroup deck = view(R.id.lay_cardHolderabs);
		// Needs at least eleven dealt cards; a single ACTION_DOWN on a card is enough to pick it.
		touch(deck.getChildAt(10), MotionEvent.ACTION_DOWN, 5, 5);
		wait(3500);
	}

	/** Shuffles, draws a card and views its reading. */
	void viewReading() {
		shuffle();
		drawCard();
		click(R.id.anim_viewreading_btn);
		wait(1000);
	}

	/** A whole life direction reading, from the home menu to its summary. */
	void directionReading(int question) {
		click(R.id.life_direction_ll);
		click(question);
		click(R.id.lwr_mediation_continue_btn);
		viewReading();
		click(R.id.chsins_btn);
	}

	/** A whole life wisdom reading with its inspiration card, to its summary. */
	void wisdomReading() {
		click(R.id.life_wisdom_ll);
		click(R.id.lwr_que1_btn);
		click(R.id.lwr_mediation_continue_btn);
		viewReading();
		// A wisdom reading draws a second, inspiration card, so the draw and the summary step run
		// twice.
		click(R.id.chsins_btn);
		viewReading();
		click(R.id.chsins_btn);
	}
}
