/*
 * An ArrayAdapter that renders each string with the item_spinner2 layout, so that layout must be a
 * single TextView.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.melsatra.car.R;

import java.util.List;

/**
 * 下拉选择列表，每行一个文字：与其他界面的 ArrayAdapter 一样用 item_spinner2 行布局
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, List<String> names) {
		super(context, R.layout.item_spinner2, names);
	}
}
