/*
 * Adapts per-salesperson sales records to an expandable list. Each record is a group showing the
 * seller's name, car count and total price, and each entry of its everOne list is a child with car
 * name, count and price. The records list is kept by reference, so changes made by the caller
 * appear once the adapter is notified. Every group and child view is inflated fresh instead of
 * reusing convertView.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.UserCarSalesList;

import java.util.List;

public class CarSalesExpandListviewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<UserCarSalesList.Sales> Sales;

	public CarSalesExpandListviewAdapter(Context context, List<UserCarSalesList.Sales> Sales){
		this.context = context;
		this.Sales = Sales;
	}

	@Override
	public int getGroupCount() {
		return Sales.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Expects getEverOne() to return a list for every group; an empty list yields a group with
		// no children.
		return Sales.get(groupPosition).getEverOne().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return Sales.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return Sales.get(groupPosition).getEverOne().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions and shift when the data changes, so hasStableIds returns false; a
		// child id is unique only within its group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_car_sales_group, null);

		UserCarSalesList.Sales sale = Sales.get(groupPosition);
		TextView tvName = (TextView) view.findViewById(R.id.tv_person_name);
		TextView tvCarTotalNum = (TextView) view.findViewById(R.id.tv_car_total_num);
		TextView tvCarTotalPrice = (TextView) view.findViewById(R.id.tv_car_total_price);
		// The count and the total are shown exactly as returned, with no unit or prefix added,
		// unlike the per-car list adapters.
		tvName.setText(sale.getSaleName());
		tvCarTotalNum.setText(sale.getCarNums());
		tvCarTotalPrice.setText(sale.getALLPrice());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_car_sales_child, null);
		UserCarSalesList.Sales.EverOne everOne = Sales.get(groupPosition).getEverOne().get(childPosition);
		TextView tvCarName = (TextView) view.findViewById(R.id.tv_car_name);
		TextView tvCarNum = (TextView) view.findViewById(R.id.tv_car_num);
		TextView tvCarPrice = (TextView) view.findViewById(R.id.tv_car_price);
		// The child fields are set directly from the entity's getters, without the empty-value
		// checks used in the per-day adapter.
		tvCarName.setText(everOne.getCarName());
		tvCarNum.setText(everOne.getCarNum());
		tvCarPrice.setText(everOne.getPrice());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
