/*
 * Shows delivery photos that are already held as Bitmaps in a grid, one ImageView per cell, with
 * no loading or caching of its own. Cells are recycled through a ViewHolder in the view tag.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melsatra.car.R;

import java.util.List;

/**
 * 交车时拍的照片
 */
public class PhotoGvAdapter extends BaseAdapter {
	private List<Bitmap> bitmaps;
	private Context context;
	private LayoutInflater inflter;

	public PhotoGvAdapter(Context context, List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_photo_gv, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled cell shows the bitmap for its new position. The list
		// keeps the Bitmaps referenced for as long as the adapter holds it.
		holder.ivPhoto.setImageBitmap(bitmaps.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView ivPhoto;
	}
}
