/*
 * Lays children out in wrapping rows instead of LinearLayout's single line. onMeasure and onLayout
 * delegate to two static helpers that AutoNextLineRadioGroup also calls. Both helpers walk the
 * children in order, skip GONE ones, and start a new row when a child's width plus margins would
 * pass the content width. layoutLines places children using the sizes that measureLines set on
 * each child, so the two passes must break rows the same way.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 子控件从左到右排列，一行放不下时自动换行
 */
public class AutoNextLineLinearlayout extends LinearLayout {

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = measureLines(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutLines(this, l, t, r, b);
	}

	/** 测量换行排列的子控件，返回父控件的宽和高（AutoNextLineRadioGroup 共用） **/
	static int[] measureLines(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED width means there is no wrap limit, so children are measured unbounded
		// and all placed on one row.
		boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
		int x = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children must carry MarginLayoutParams, which LinearLayout's own LayoutParams
			// extend.
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int hMargin = lp.leftMargin + lp.rightMargin;
			int vMargin = lp.topMargin + lp.bottomMargin;
			// 宽高不固定的子控件按内容大小测量，最宽为一行
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: unlimited ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, lineWidth - hMargin), MeasureSpec.AT_MOST);
			int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			int cw = child.getMeasuredWidth() + hMargin;
			int ch = child.getMeasuredHeight() + vMargin;
			// x > 0 puts a child wider than the whole row on a row of its own, instead of breaking
			// before it onto an empty row. Example: a content width of 300 with children 120, 120
			// and 100 wide puts the first two on row one (x = 240) and moves the third to row two.
			if (!unlimited && x > 0 && x + cw > lineWidth) {
				height += lineHeight;
				x = 0;
				lineHeight = 0;
			}
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
			width = Math.max(width, x);
		}
		// Adds the last row's height, which the loop only adds when it breaks to a new row.
		height += lineHeight;
		return new int[] {
				resolveSize(width + parent.getPaddingLeft() + parent.getPaddingRight(), widthMeasureSpec),
				resolveSize(height + parent.getPaddingTop() + parent.getPaddingBottom(), heightMeasureSpec) };
	}

	/** 按行摆放子控件，放不下时换到下一行 **/
	static void layoutLines(ViewGroup parent, int l, int t, int r, int b) {
		// Takes the row width from the span between l and r that was actually assigned, which may
		// differ from the measured width.
		int lineWidth = r - l - parent.getPaddingLeft() - parent.getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + cw > lineWidth) {
				y += lineHeight;
				x = 0;
				lineHeight = 0;
			}
			int left = parent.getPaddingLeft() + x + lp.leftMargin;
			int top = parent.getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
