/*
 * Turns each accelerometer reading into one g-force magnitude and calls the registered listener
 * when it passes the threshold. A timestamp drops further shakes inside the slop time. Until
 * setOnShakeListener is called, readings are ignored.
 */
package com.talmelin.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the accelerometer reads more than 2.7 g, at most once every half second.
 */
public class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
	private static final int SHAKE_SLOP_TIME_MS = 500;

	private OnShakeListener mListener;
	private long mShakeTimestamp;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mListener == null) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// This is the length of the acceleration vector in g. For the readings 30, 30 and 9.8 m/s²
		// it is about sqrt(3.06² + 3.06² + 1.0²) ≈ 4.4.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			// mShakeTimestamp starts at 0, so the first shake passes. A later one within 500 ms of
			// the last reported shake is dropped without moving the timestamp.
			if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
				return;
			}
			mShakeTimestamp = now;
			mListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
