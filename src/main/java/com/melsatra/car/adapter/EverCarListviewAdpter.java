/*
 * Lists per-salesperson sales lines for a car model, binding the name, count and amount of each
 * EverCar to one row. Rows are recycled through a ViewHolder kept in the view's tag, and positions
 * serve as item ids.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.CarSalesList;

import java.util.List;

/**
 * 每种车的销售明细：业务员、数量、金额
 */
public class EverCarListviewAdpter extends BaseAdapter {
	private List<CarSalesList.CarSales.EverCar> everCars;
	private Context context;
	private LayoutInflater inflter;

	public EverCarListviewAdpter(Context context, List<CarSalesList.CarSales.EverCar> everCars) {
		this.everCars = everCars;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return everCars.size();
	}

	@Override
	public Object getItem(int position) {
		return everCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate item_ever_car and resolve their three TextViews; reused rows read
		// them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_ever_car, null);
			holder.tvSaleName = (TextView) convertView.findViewById(R.id.tv_sale_name);
			holder.tvCarNum = (TextView) convertView.findViewById(R.id.tv_car_num);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_car_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarSalesList.CarSales.EverCar everCar = everCars.get(position);
		// All three fields are overwritten on every bind, so a recycled row never keeps values
		// from its previous entry.
		holder.tvSaleName.setText(everCar.getSaleName());
		holder.tvCarNum.setText(everCar.getCarNum());
		holder.tvPrice.setText(everCar.getPrice());
		return convertView;
	}

	class ViewHolder {
		TextView tvSaleName, tvCarNum, tvPrice;
	}
}
