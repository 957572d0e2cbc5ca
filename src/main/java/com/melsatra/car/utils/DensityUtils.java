/*
 * Reads screen size and converts dp to px from the display metrics of the given Context.
 */
package com.melsatra.car.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位转换
 */
public class DensityUtils {

	/** 屏幕宽高（像素）：[宽, 高] **/
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** dp 转 px **/
	public static int dipTopx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values. For example, 3 dp at density
		// 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px.
		return (int) (dp * density + 0.5f);
	}
}
