package com.talmelin.spiralanimation;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Places a point on the straight line between two points of an AnimatorPath.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

	@Override
	public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
		return new PathPoint(start.mX + t * (end.mX - start.mX), start.mY + t * (end.mY - start.mY));
	}
}
