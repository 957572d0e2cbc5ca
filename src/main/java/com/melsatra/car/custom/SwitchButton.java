/*
 * CompoundButton drawn as a pill-shaped track with a round white knob. The knob is on the right
 * and the track green when checked, and on the left and grey otherwise. Clicking toggles the
 * checked state through CompoundButton. Its default size is 50×30 dp, and super.onDraw is not
 * called, so no text is drawn.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开时为绿色，滑块在右侧
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFDDDDDD;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws because onDraw reads isChecked() directly.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// 50×30 dp is used unless the parent demands an exact or smaller size.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		// For example, a height of 60 px gives radius 30 and inset 4. The knob then has radius 26,
		// centred at x = 30 or at width − 30.
		float radius = height / 2;
		rect.set(0, 0, width, height);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块
		float inset = height / 15;
		float cx = isChecked() ? width - radius : radius;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, radius, radius - inset, paint);
	}
}
