package com.talmelin.spiralanimation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path of straight lines for a view to travel along, as the points an animator steps through.
 */
public class AnimatorPath {

	private final ArrayList<PathPoint> mPoints = new ArrayList<PathPoint>();

	public void moveTo(float x, float y) {
		mPoints.add(new PathPoint(x, y));
	}

	public void lineTo(float x, float y) {
		mPoints.add(new PathPoint(x, y));
	}

	public Collection<PathPoint> getPoints() {
		return mPoints;
	}
}
