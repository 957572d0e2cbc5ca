/*
 * Draws the letters of `letters` evenly down the view and turns a touch's Y position into a letter
 * index. When the index changes, it highlights that letter, calls the listener, and shows the
 * letter in the optional TextView. When the finger lifts or the touch is cancelled, it clears the
 * highlight, the background and the TextView.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #，触摸时在 TextView 中显示当前字母并回调
 */
public class SideBar extends View {

	/**
	 * The same array drives both drawing and hit testing, so its order is the order from top to
	 * bottom.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母，-1 为没有 **/
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Optional, and may stay null; it is shown while a letter is touched and hidden when the touch
	 * ends.
	 */
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示当前字母的 TextView **/
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// For example, a 540 px tall bar with 27 entries gives 20 px per letter.
		float singleHeight = (float) getHeight() / letters.length;
		// The text takes 80% of a row, but never more than 14 sp. With 20 px rows and 14 sp under
		// 16 px, the 14 sp size wins.
		float textSize = Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// The baseline sits half a text size below the middle of the row, pulled up by half
			// the descent, so each letter looks centred in its row.
			float y = singleHeight * i + (singleHeight + textSize) / 2 - paint.descent() / 2;
			canvas.drawText(letters[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// For example, y = 270 on a 540 px bar gives 270 / 540 × 27 = 13.5, truncated to 13. Just
		// above the top, truncation towards zero still gives 0. Further out of range, the index is
		// filtered below.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(0x22000000);
			// Firing only on a change means a drag inside one row calls the listener once.
			if (index != choose && index >= 0 && index < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = index;
				invalidate();
			}
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/** 触摸的字母改变时回调 **/
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
