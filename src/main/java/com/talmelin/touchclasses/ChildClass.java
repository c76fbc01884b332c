/*
 * An ImageView subclass that adds five package-private fields for other code in this package to
 * set and read; its constructors only forward to ImageView.
 */
package com.talmelin.touchclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChildClass extends ImageView {
	
    /**
     * These fields start at zero or false, and nothing in this class changes them.
     */
    float inertia;
    float angle;
    boolean hasChosenDirection;
    int position;
    int cardPosition;


	public ChildClass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This two-argument form is the one layout inflation calls when the view is declared in XML.
	 */
	public ChildClass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildClass(Context context) {
		super(context);
	}

}
