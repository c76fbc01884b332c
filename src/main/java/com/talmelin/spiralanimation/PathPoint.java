package com.talmelin.spiralanimation;

/**
 * A point of an AnimatorPath: where the path moves or draws a line to.
 */
public class PathPoint {

	final float mX;
	final float mY;

	PathPoint(float x, float y) {
		mX = x;
		mY = y;
	}
}
