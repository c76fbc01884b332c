package com.talmelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

/**
 * Drives the app as a user does: starts the launcher activity, clicks views, lets time pass.
 */
class AppDriver {

	final ActivityMainScreen activity;

	AppDriver() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		idle();
		Dialog trial = ShadowDialog.getLatestDialog();
		if (trial != null) {
			trial.dismiss();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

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
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.setLocation(x, y);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void shake() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 30f, 30f, 9.8f }).build());
		idle();
	}
}
