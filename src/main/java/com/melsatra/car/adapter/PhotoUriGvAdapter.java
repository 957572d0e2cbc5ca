/*
 * Shows order photo thumbnails in a grid from an array of image paths. Each image loads through
 * the shared ImageLoader, with the app icon shown for empty or failed paths. Count, items and ids
 * come straight from the array, so its length fixes the number of cells.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melsatra.car.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 订单照片缩略图
 */
public class PhotoUriGvAdapter extends BaseAdapter {
	private String[] imgPaths;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public PhotoUriGvAdapter(Context context, String[] imgPaths) {
		this.imgPaths = imgPaths;
		this.context = context;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon) // resource or drawable
				.showImageOnFail(R.drawable.icon) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return imgPaths.length;
	}

	@Override
	public Object getItem(int position) {
		return imgPaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells inflate item_photo_gv; recycled cells reuse the ImageView from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_photo_gv, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on each bind so a recycled cell is pointed at the path for its current position.
		imageLoader.displayImage(imgPaths[position], holder.ivPhoto, options);  //显示网络图片
		return convertView;
	}

	class ViewHolder {
		ImageView ivPhoto;
	}
}
