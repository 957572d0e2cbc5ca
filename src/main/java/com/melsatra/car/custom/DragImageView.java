/*
 * Shows an image through an image matrix so it can be pinch-zoomed and dragged. fitImage() scales
 * the image to fit the view, centres it and resets the zoom count. It runs whenever a drawable is
 * set or the view size changes, so either event discards any zoom and pan. The scale detector and
 * the one-finger drag in onTouchEvent both change the same mMatrix. mScale tracks the zoom
 * relative to the fitted size, which keeps pinching between 1x and MAX_SCALE.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片，初始时整张图居中显示
 */
public class DragImageView extends ImageView {

	/**
	 * Relative to the fitted size, not to the image's own pixel size.
	 */
	private static final float MAX_SCALE = 4f;

	/** 父类构造时可能已设置图片，此时还为 null **/
	private Matrix mMatrix;
	/** 相对初始大小的缩放倍数 **/
	private float mScale = 1f;
	/**
	 * Position of the pointer at the previous event, used to turn each move into a drag delta.
	 */
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		// setImageMatrix has an effect only in MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, with mScale 3.5 and a gesture factor of 1.5, the target is clamped
				// from 5.25 to 4. The factor actually applied is 4 / 3.5 ≈ 1.14, so the zoom lands
				// exactly on the limit. Scaling about the focus point keeps the spot between the
				// fingers still.
				float target = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = target / mScale;
				mScale = target;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
		// At this point the view usually has no size yet, so this call normally returns early;
		// onSizeChanged does the first real fit.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// The super constructor can call this before mMatrix is created, which is why fitImage
		// checks mMatrix for null.
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片按比例缩放到控件内并居中 **/
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Also skips drawables with no intrinsic size, such as plain colours, which would
		// otherwise divide by zero below.
		if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// For example, a 1000×500 view and a 2000×500 image give min(0.5, 1) = 0.5. The image is
		// drawn at 1000×250 and moved down (500 − 250) / 2 = 125 px.
		float scale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		mScale = 1f;
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress() below already reflects the
		// current event.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一根手指后从留下的手指继续拖动
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(keep);
			mLastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging happens only with a single pointer and no pinch in progress. The last
			// position is still updated below, so the first move after a pinch does not jump.
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		default:
			break;
		}
		// Returning true claims the whole gesture, so this view keeps receiving the move and up
		// events.
		return true;
	}
}
