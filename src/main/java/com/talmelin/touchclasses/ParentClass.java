package com.talmelin.touchclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The holder of the shuffled deck: the cards are its children, placed by their x and y.
 */
public class ParentClass extends FrameLayout {

	public ParentClass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParentClass(Context context) {
		super(context);
	}
}
