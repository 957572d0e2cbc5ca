/*
 * Binds brand rows (letter header, name, logo) to a ListView and recycles row views through
 * ViewHolder tags. Grouping relies on the list already being sorted by sort letter. A row shows
 * its letter header only when it is the first position whose letter matches its own, which
 * getPositionForSection finds by a linear scan. updateListView swaps in a new list, for example
 * after a search filter, and refreshes the view.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 品牌列表，按首字母分组，每组第一行显示字母
 */
public class CarListFirstAdapter extends BaseAdapter {
	private List<CarFirst> cars;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public CarListFirstAdapter(Context context, List<CarFirst> cars) {
		this.cars = cars;
		this.context = context;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		// Logo URLs that are missing or fail to load fall back to the car icon, and memory and
		// disc caching avoid refetching logos as rows scroll.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caricon) // resource or drawable
				.showImageOnFail(R.drawable.caricon) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * 数据变化时（搜索过滤）刷新列表
	 */
	public void updateListView(List<CarFirst> cars) {
		this.cars = cars;
		notifyDataSetChanged();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_car_list_first, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_car_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarFirst car = cars.get(position);
		// 该字母分组的第一行显示字母标题
		int section = getSectionForPosition(position);
		// Example: with rows A, A, B, row 2 has section 'B', whose first match is position 2, so
		// it shows the header. Row 1 maps to position 0, so its header is hidden.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(car.getSortLetters());
		} else {
			// Must be hidden explicitly, because a recycled view may still show the header from
			// its previous row.
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(car.getCateName());
		imageLoader.displayImage(car.getCateImg(), holder.ivPhoto, options);  //显示网络图片
		return convertView;
	}

	/**
	 * 某行所属分组：其首字母的char值
	 */
	public int getSectionForPosition(int position) {
		return cars.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 某首字母第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// The scan is linear in the list size and runs for every bound row, so each getView costs
		// O(n).
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cars.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView tvLetter, tvName;
		ImageView ivPhoto;
	}
}
