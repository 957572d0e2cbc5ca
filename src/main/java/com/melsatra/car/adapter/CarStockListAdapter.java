/*
 * Binds Car stock entries to list rows with title, price, engine text and the first of the car's
 * images, reusing row views through a ViewHolder kept in the tag. The logo field is overwritten
 * with each bound car's image list and is only read during that bind. Exceptions during binding go
 * to ExceptionUtil, and the row is returned either way.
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

public class CarStockListAdapter extends BaseAdapter{

	private List<Car> cars;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<CarImages> logo = new ArrayList<CarImages>();

	public CarStockListAdapter(Context context, List<Car> cars) {
		this.cars = cars;
		this.context = context;
		this.inflter = LayoutInflater.from(context);
		// Re-initialises the shared ImageLoader singleton. The options show the app icon for a
		// null or empty URI or a failed load, and they cache images in memory and on disk.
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
		// Views are looked up once per inflated row and then reused through the holder in the tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_car_stock_list, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_car_level);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_car_price);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_car_photo);
			holder.tvMotor = (TextView) convertView.findViewById(R.id.tv_car_pailaing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			Car car = cars.get(position);

			holder.tvTitle.setText(car.getCarTitle() + "");
			// The price is shown as its raw value, not scaled to ten-thousands as in
			// CarListAdapter; appending "" prints a null value as "null".
			holder.tvPrice.setText(car.getCarPrice() + "");
			holder.tvMotor.setText(car.getCarMotor() + 
					"");
			logo = car.getCarImages();
			// With a null or empty image list the empty-uri placeholder is shown, so a recycled row
			// does not keep the previous car's photo.
			if(logo != null && !logo.isEmpty()) {
				// Only the first image of the car's list is displayed.
				String imgPath = car.getCarImages().get(0).getImgPath().toString();
				imageLoader.displayImage(imgPath, holder.ivPhoto, options);
			} else {
				imageLoader.displayImage(null, holder.ivPhoto, options);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvLevel;
		TextView tvPrice;
		TextView tvMotor;
		ImageView ivPhoto;
	}
}
