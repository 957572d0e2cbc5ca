/*
 * Pages order photos from a path array, centered, with the app icon as placeholder; Arrays.asList
 * wraps the array without copying it.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melsatra.car.R;

import java.util.Arrays;

/**
 * 订单照片大图
 */
public class ImgPathPagerAdapter extends GuidePageAdapter {

	public ImgPathPagerAdapter(Context context, String[] imgPaths) {
		super(context, Arrays.asList(imgPaths), R.drawable.icon, ImageView.ScaleType.FIT_CENTER);
	}
}
