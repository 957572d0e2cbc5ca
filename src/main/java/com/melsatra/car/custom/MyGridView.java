/*
 * Adds no behaviour of its own; it takes the full-height measuring from GridViewForScrollView and
 * only passes its constructor arguments on.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页功能格子，显示全部内容
 */
public class MyGridView extends GridViewForScrollView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
