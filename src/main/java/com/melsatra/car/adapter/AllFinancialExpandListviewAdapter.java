/*
 * Adapts a list of per-day sales records to an expandable list. Each record is a group showing its
 * day and total price, and each entry of its everyday list is a child showing a car name and
 * count. The list passed to the constructor is kept by reference, so the caller changes it and
 * then notifies the adapter. Group and child views are inflated anew on every call rather than
 * reused from convertView.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.AllFinancial;

import java.util.List;

public class AllFinancialExpandListviewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<AllFinancial.SalesOfDay> salesOfDays;

	public AllFinancialExpandListviewAdapter(Context context, List<AllFinancial.SalesOfDay> salesOfDays){
		this.context = context;
		this.salesOfDays = salesOfDays;
	}

	@Override
	public int getGroupCount() {
		return salesOfDays.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Expects getEveryDay() to return a list for every group; an empty list gives a group with
		// no children.
		return salesOfDays.get(groupPosition).getEveryDay().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return salesOfDays.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return salesOfDays.get(groupPosition).getEveryDay().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they shift whenever the data changes, and a child id is only
		// unique within its group; this is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_all_financial_group, null);

		AllFinancial.SalesOfDay salesOfDay = salesOfDays.get(groupPosition);
		TextView tvNums = (TextView) view.findViewById(R.id.tv_car_nums);
		TextView tvAllPrice = (TextView) view.findViewById(R.id.tv_all_price);
		tvNums.setText(salesOfDay.getDayTime());
		tvAllPrice.setText(salesOfDay.getALLPrice());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_all_financial_child, null);
		AllFinancial.SalesOfDay.EveryDay everyDay = salesOfDays.get(groupPosition).getEveryDay().get(childPosition);
		TextView tvCarName = (TextView) view.findViewById(R.id.tv_car_name);
		TextView tvNums = (TextView) view.findViewById(R.id.tv_car_nums);

		// An empty or null field leaves the layout's default text. The count gets an "X " prefix,
		// so a count of 3 shows as "X 3".
		if(!TextUtils.isEmpty(everyDay.getCarName())){
			tvCarName.setText(everyDay.getCarName());
		}
		if(!TextUtils.isEmpty(everyDay.getCarNums())){
			tvNums.setText("X " + everyDay.getCarNums());
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
