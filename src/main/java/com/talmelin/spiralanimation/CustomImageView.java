package com.talmelin.spiralanimation;

import android.content.Context;
import android.widget.ImageView;

/**
 * A card that an animator can move along an AnimatorPath through its "buttonLoc" property: the
 * point is its offset from where the layout put it.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public void setButtonLoc(PathPoint point) {
		setTranslationX(point.mX);
		setTranslationY(point.mY);
	}
}
