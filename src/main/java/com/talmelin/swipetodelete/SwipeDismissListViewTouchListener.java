/*
 * Follows one touch at a time on the list. ACTION_DOWN finds the row under the finger and records
 * where the touch began. ACTION_MOVE starts the swipe once the drag is clearly sideways, then
 * moves the row with the finger. ACTION_UP or ACTION_CANCEL either slides the row off or springs
 * it back. mPaused is set only by the scroll listener from makeScrollListener, so the list must
 * use that listener too for swiping to stop while it scrolls.
 */
package com.talmelin.swipetodelete;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the user swipe a row of the list sideways to dismiss it. A row dragged past a third of its
 * width slides out and the callback is told its position; a shorter drag springs back. Swiping is
 * off while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	private final ListView mListView;
	private final OnDismissCallback mCallback;
	private final int mSlop;
	private final long mAnimationTime;

	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private View mDownView;
	private int mDownPosition = ListView.INVALID_POSITION;
	private boolean mPaused;

	public interface OnDismissCallback {
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	public SwipeDismissListViewTouchListener(ListView listView, OnDismissCallback callback) {
		mListView = listView;
		mCallback = callback;
		mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mPaused) {
				return false;
			}
			mDownView = null;
			Rect rect = new Rect();
			// getHitRect gives each row's bounds in the list's coordinates, which are compared
			// with the event's x and y. A touch between rows leaves mDownView null, so the moves
			// that follow are ignored.
			for (int i = 0; i < mListView.getChildCount(); i++) {
				View child = mListView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					mDownView = child;
					mDownPosition = mListView.getPositionForView(child);
					break;
				}
			}
			mDownX = event.getX();
			mDownY = event.getY();
			mSwiping = false;
			// Returns false so the list still gets the down event and can scroll or click as
			// usual.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (mDownView == null || mPaused) {
				return false;
			}
			float deltaX = event.getX() - mDownX;
			// Example: with a slop of 16 px, a move of dx 20 and dy 5 starts the swipe, but dx 20
			// and dy 30 does not.
			if (Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(event.getY() - mDownY)) {
				mSwiping = true;
				mListView.requestDisallowInterceptTouchEvent(true);
			}
			if (mSwiping) {
				mDownView.setTranslationX(deltaX);
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDownView == null) {
				return false;
			}
			final View downView = mDownView;
			final int downPosition = mDownPosition;
			float distance = event.getX() - mDownX;
			boolean wasSwiping = mSwiping;
			mDownView = null;
			mSwiping = false;
			if (wasSwiping && event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(distance) > downView.getWidth() / 3) {
				downView.animate().translationX(distance > 0 ? downView.getWidth() : -downView.getWidth())
						.setDuration(mAnimationTime).withEndAction(new Runnable() {
							@Override
							public void run() {
								// The translation is reset before the callback, because the list
								// reuses the row view for other items.
								downView.setTranslationX(0);
								mCallback.onDismiss(mListView, new int[] { downPosition });
							}
						});
			} else {
				downView.animate().translationX(0).setDuration(mAnimationTime);
			}
			// Returning true after a swipe consumes the release, so the swipe does not also count
			// as a click on the row.
			return wasSwiping;
		}
		return false;
	}
}
