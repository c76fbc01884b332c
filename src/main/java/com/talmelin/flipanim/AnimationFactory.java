package com.talmelin.flipanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ViewAnimator;

import com.talmelin.fragments.FragmentAnimLayout;

/**
 * Turns a ViewAnimator over to its next child like a card, then brings back the reading buttons.
 */
public class AnimationFactory {

	public enum FlipDirection {
		RIGHT_LEFT
	}

	/**
	 * The shown child turns edge-on in the first half of the duration, and the next child turns
	 * in from edge-on in the second half.
	 */
	public static void flipTransition(final ViewAnimator viewAnimator, FlipDirection dir, final long duration) {
		final View current = viewAnimator.getCurrentView();
		ObjectAnimator out = ObjectAnimator.ofFloat(current, "rotationY", 0f, 90f);
		out.setDuration(duration / 2);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				current.setRotationY(0f);
				viewAnimator.showNext();
				ObjectAnimator in = ObjectAnimator.ofFloat(viewAnimator.getCurrentView(), "rotationY", -90f, 0f);
				in.setDuration(duration / 2);
				in.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						FragmentAnimLayout.showButtons();
					}
				});
				in.start();
			}
		});
		out.start();
	}
}
