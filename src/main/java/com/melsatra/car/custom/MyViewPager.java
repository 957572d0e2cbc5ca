/*
 * ViewPager whose finger swiping can be switched off. While it is off, both touch methods return
 * false without calling the pager's own code, so swipes do not turn pages.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止滑动的 ViewPager
 */
public class MyViewPager extends ViewPager {

	/**
	 * Swiping is allowed until setScrollble(false) is called.
	 */
	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否允许手指滑动 **/
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While swiping is off, super is never called, so the pager does not track the events it
		// would use to start a drag.
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}
}
