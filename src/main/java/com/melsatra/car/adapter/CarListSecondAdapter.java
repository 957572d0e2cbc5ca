/*
 * Renders a mixed list of CarFirst entries. Entries whose type is 1 act as section titles, and all
 * others are car rows with name, price and photo. Two view types are declared so that the ListView
 * only hands back a recycled view of the same kind, which keeps each branch's tag cast matching
 * its holder class. Photos load through the shared ImageLoader, with a car-icon fallback for an
 * empty URI or a failed load.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.CarFirst;
import com.melsatra.car.entity.CarImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CarListSecondAdapter extends BaseAdapter{

	private List<CarFirst> cars;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<CarImages> logo = new ArrayList<CarImages>();

	/**
	 * ListView requires view type values in the range 0 to TYPE_COUNT-1. Title rows use 1 and car
	 * rows use 0.
	 */
	private final int TYPE1 = 1;
	private final int TYPE2 = 0;
	private final int TYPE_COUNT = 2;

	public CarListSecondAdapter(Context context, List<CarFirst> cars) {
		this.cars = cars;
		this.context = context;
		this.inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.caricon) 
				.showImageOnFail(R.drawable.caricon) 
				.cacheInMemory(true) 
				.cacheOnDisc(true)  
				.build();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 1, including 0 or an unknown code, is treated as a car row.
		return cars.get(position).getType() == 1 ? TYPE1 : TYPE2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		ViewHolderTitle holderTitle;
		CarFirst car = cars.get(position);
		// The type decides both which layout is inflated and which holder class a recycled view's
		// tag holds. If these got out of step, the tag cast would throw a ClassCastException.
		int type = getItemViewType(position);

		switch (type) {
		case TYPE1:
			if (convertView == null) {
				holderTitle = new ViewHolderTitle();
				convertView = inflter.inflate(R.layout.item_car_list_second_title, null);
				holderTitle.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holderTitle);
			} else {
				holderTitle = (ViewHolderTitle) convertView.getTag();
			}
			// Title rows show only the category name and load no image.
			holderTitle.tvTitle.setText(car.getCateName());
			break;

		case TYPE2:
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflter.inflate(R.layout.item_car_list_second, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_car_price);
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_car_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Car rows rebind the name, the price and the photo on every call, so a recycled row
			// does not keep another car's data.
			holder.tvName.setText(car.getCateName());
			holder.tvPrice.setText(car.getCatePrice());
			imageLoader.displayImage(car.getCateImg(), holder.ivPhoto, options);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		ImageView ivPhoto;
	}

	class ViewHolderTitle {
		TextView tvTitle;
	}
}
