/*
 * Measures its height with a very large AT_MOST limit, so it reports the full height of all its
 * rows and never needs to scroll inside an outer scroll container.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在 ScrollView 中的 ExpandableListView，显示全部内容
 */
public class ExpandableLVForScrollView extends ExpandableListView {

	public ExpandableLVForScrollView(Context context) {
		super(context);
	}

	public ExpandableLVForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableLVForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so the size must fit in 30 bits.
		// MAX_VALUE >> 2 is the largest size that fits, which lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
