/*
 * Feeds a list of per-car sales entries into a ListView, one row per entry with name, count, price
 * and a photo loaded asynchronously by Universal Image Loader. Rows are recycled through a
 * ViewHolder stored in the view tag, so each text field is set or cleared on every bind; otherwise
 * a recycled row would keep data from an earlier position. Any exception while binding is passed
 * to ExceptionUtil, and the row is still returned.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.FinanceList;
import com.melsatra.car.utils.ExceptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class CarFinancialListAdapter extends BaseAdapter{

	private List<FinanceList.CarSales> carSales;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CarFinancialListAdapter(Context context, List<FinanceList.CarSales> carSales) {
		this.carSales = carSales;
		this.context = context;
		this.inflter = LayoutInflater.from(context);
		// Initialises the shared ImageLoader singleton with default settings each time an adapter
		// is built. The options fall back to the car icon when the URI is empty or loading fails,
		// and they cache images in memory and on disk.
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
		return carSales.size();
	}

	@Override
	public Object getItem(int position) {
		return carSales.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The first bind inflates the row and caches its views in a holder; later binds of a
		// recycled view read the holder back from the tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_financial_car_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.tvNums = (TextView) convertView.findViewById(R.id.tv_car_nums);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_car_price);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_car_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			FinanceList.CarSales carSale = carSales.get(position);

			if(!TextUtils.isEmpty(carSale.getCarName())) {
				holder.tvName.setText(carSale.getCarName() + "");
			} else {
				holder.tvName.setText("");
			}
			if(!TextUtils.isEmpty(carSale.getCarNums())) {
				// The count gets the suffix 辆, so "5" shows as "5辆". The price below gets the
				// prefix "价格 ". An empty value clears the field instead.
				holder.tvNums.setText(carSale.getCarNums() + "辆");
			} else {
				holder.tvNums.setText("");
			}
			if(!TextUtils.isEmpty(carSale.getPrice())) {
				holder.tvPrice.setText("价格 " + carSale.getPrice());
			} else {
				holder.tvPrice.setText("");
			}
			imageLoader.displayImage(carSale.getCarPath(), holder.ivPhoto, options);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvNums;
		TextView tvPrice;
		ImageView ivPhoto;
	}
}
