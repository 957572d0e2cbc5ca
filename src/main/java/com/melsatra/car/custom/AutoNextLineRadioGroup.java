/*
 * Gives a RadioGroup the same wrapping rows as AutoNextLineLinearlayout by routing measure and
 * layout to its static helpers, while RadioGroup still handles single selection among its buttons.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 单选按钮从左到右排列，一行放不下时自动换行
 */
public class AutoNextLineRadioGroup extends RadioGroup {

	public AutoNextLineRadioGroup(Context context) {
		super(context);
	}

	public AutoNextLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = AutoNextLineLinearlayout.measureLines(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		AutoNextLineLinearlayout.layoutLines(this, l, t, r, b);
	}
}
