/*
 * Adds no behaviour of its own; it only passes its constructor arguments on to CircleImageView.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
