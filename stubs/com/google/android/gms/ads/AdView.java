// Stand-in for the ad banner: no ad service is reached. It shows a plain "Ad" placeholder while an
// ad is loaded and running.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void loadAd() {
		setText("Ad");
		setVisibility(VISIBLE);
	}

	public void resume() {
		setVisibility(VISIBLE);
	}
}
