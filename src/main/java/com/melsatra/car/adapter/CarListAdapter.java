/*
 * Shows a list of Car objects as rows with name, level, price in units of ten thousand, engine
 * text and a photo loaded from the car's image URL. Views are recycled through a ViewHolder kept
 * in the row's tag. The shared ImageLoader loads the photos and shows an icon as a fallback.
 * Exceptions raised while binding a row are handed to ExceptionUtil, and the row is returned
 * either way.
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
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarImages;
import com.melsatra.car.utils.ExceptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter{

	private List<Car> cars;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<CarImages> logo = new ArrayList<CarImages>();

	public CarListAdapter(Context context, List<Car> cars) {
		this.cars = cars;
		this.context = context;
		this.inflter = LayoutInflater.from(context);
		// Re-initialises the ImageLoader singleton for each adapter. The options show the app icon
		// for an empty URI or a failed load, and they cache images in memory and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.icon) 
				.showImageOnFail(R.drawable.icon) 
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated and its views are looked up only once; a recycled row reuses the
		// holder stored in its tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_car_stock_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_car_level);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_car_price);
			holder.tvMotor = (TextView) convertView.findViewById(R.id.tv_car_pailaing);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_car_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			Car car = cars.get(position);

			// Appending "" turns a null value into the text "null" rather than throwing.
			holder.tvName.setText(car.getCarName() + "");
			holder.tvLevel.setText(car.getCarLevel() + "");
			// The price is divided by 10000 as a double and given the suffix 万, so 125000 becomes
			// "12.5万".
			holder.tvPrice.setText(car.getCarPrice() / 10000d + "万");
			holder.tvMotor.setText(car.getCarMotor() + 
					"");
			imageLoader.displayImage(car.getCarImg(), holder.ivPhoto, options);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvLevel;
		TextView tvPrice;
		TextView tvMotor;
		ImageView ivPhoto;
	}
}
