/*
 * A one-line ticker that moves to the next notice every GAP milliseconds using only two child
 * views. Both children are laid out in the same box. The first is visible, and the second waits
 * one view-height below, outside the box, which the ViewGroup clips by default. Each step animates
 * both up by one height. When the animation ends, both views are rebound through the adapter to
 * the new current and next items and moved back to their start positions. The repeating timer runs
 * only after start() and while the view is attached.
 */
package com.melsatra.car.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 单行公告滚动条：每隔几秒向上滚动到下一条公告，循环显示
 */
public class JDAdverView extends ViewGroup {

	/** 每条停留的时间 **/
	private static final int GAP = 3000;
	/** 滚动动画时间 **/
	private static final int ANIM_DURATION = 500;

	/**
	 * Provides the rows and rebinds existing views when a view is passed back to getView.
	 */
	private JDViewAdapter mAdapter;
	/** 当前显示的公告 **/
	private int mPosition;
	/**
	 * Always shows the item at mPosition once an animation step ends.
	 */
	private View mFirstView;
	/**
	 * Always shows the item after mPosition. It is null when there are fewer than two items, and
	 * that stops scrolling.
	 */
	private View mSecondView;
	private boolean isStarted;

	/**
	 * Reschedules itself, so steps repeat every GAP ms. The delay counts from the start of each
	 * animation, so a row rests about GAP − ANIM_DURATION = 2500 ms.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			scrollToNext();
			postDelayed(this, GAP);
		}
	};

	public JDAdverView(Context context) {
		super(context);
	}

	public JDAdverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts again at item 0, replacing both children. With zero items no child is added, and with
	 * one item there is no second view, so the ticker stays still.
	 */
	public void setAdapter(JDViewAdapter adapter) {
		mAdapter = adapter;
		mPosition = 0;
		removeAllViews();
		mFirstView = null;
		mSecondView = null;
		if (adapter.getCount() > 0) {
			mFirstView = adapter.getView(0, null, this);
			addView(mFirstView);
		}
		if (adapter.getCount() > 1) {
			mSecondView = adapter.getView(1, null, this);
			addView(mSecondView);
			// Before the first layout getHeight() is 0, so onSizeChanged moves this view below
			// once the real height is known.
			mSecondView.setTranslationY(getHeight());
		}
	}

	/** 开始滚动 **/
	public void start() {
		// The flag stops start() from posting the runnable twice, which would double the scroll
		// rate.
		if (!isStarted) {
			isStarted = true;
			postDelayed(mRunnable, GAP);
		}
	}

	/** 当前条向上移出，下一条从下方移入，结束后两行换成新内容回到原位 **/
	private void scrollToNext() {
		// Nothing to do with fewer than two items, or before the view has a height.
		if (mSecondView == null || getHeight() == 0) {
			return;
		}
		final int height = getHeight();
		// Captured locals let the end callback tell whether setAdapter has replaced the views in
		// the meantime.
		final View first = mFirstView;
		final View second = mSecondView;
		first.animate().translationY(-height).setDuration(ANIM_DURATION).start();
		second.animate().translationY(0).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// 滚动期间换了数据时，新的两行已经从头显示
				if (second != mSecondView) {
					return;
				}
				int count = mAdapter.getCount();
				// For example, with 3 items and mPosition 2, the position wraps to 0 and the
				// second view is rebound to item 1.
				mPosition = (mPosition + 1) % count;
				// The first view is rebound to the text the second view has just brought in, then
				// snapped back to 0. On screen nothing changes, while the second view is parked
				// below with the next item.
				mAdapter.getView(mPosition, first, JDAdverView.this);
				first.setTranslationY(0);
				mAdapter.getView((mPosition + 1) % count, second, JDAdverView.this);
				second.setTranslationY(height);
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child gets the full width and an unlimited height. The ticker's own height is the
		// tallest child, fitted to the parent's spec by resolveSize.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Both children fill the same full box; only their Y translation keeps them apart.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the waiting view exactly one new height below, so the next step slides in the
		// right distance.
		if (mSecondView != null) {
			mSecondView.setTranslationY(h);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer that was removed on detach. Removing first avoids leaving two copies
		// posted.
		if (isStarted) {
			removeCallbacks(mRunnable);
			postDelayed(mRunnable, GAP);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the ticker while the view is off screen.
		removeCallbacks(mRunnable);
		super.onDetachedFromWindow();
	}
}
