/*
 * Turns a list of car image records into their path strings, in the same order, and hands them to
 * GuidePageAdapter, which pages them centered with the car icon as placeholder.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melsatra.car.R;
import com.melsatra.car.entity.CarImages;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情图片
 */
public class CarDetailsPagerAdapter extends GuidePageAdapter {

	public CarDetailsPagerAdapter(Context context, List<CarImages> imgs) {
		super(context, paths(imgs), R.drawable.caricon, ImageView.ScaleType.FIT_CENTER);
	}

	private static List<String> paths(List<CarImages> imgs) {
		List<String> paths = new ArrayList<String>();
		for (CarImages img : imgs) {
			paths.add(img.getImgPath());
		}
		return paths;
	}
}
