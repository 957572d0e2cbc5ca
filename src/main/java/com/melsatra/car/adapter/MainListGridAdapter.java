/*
 * Builds the main menu grid. Each cell shows an item's name and icon, plus a red badge with a
 * pending count for the order, delivery and follow-up items. The three counts arrive as strings in
 * the constructor, and the user type is read from preferences once there, so later changes to
 * either need a new adapter.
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
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;

import java.util.List;

public class MainListGridAdapter extends BaseAdapter {

	private List<MainGridItem> mainGridItems;
	private Context context;
	private LayoutInflater inflter;
	String OrdNumber;
	String trackNumber;
	String NotOverOrdNumber;
	String userType;

	public MainListGridAdapter(Context context, List<MainGridItem> mainGridItems, String NotOverOrdNumber, String OrdNumber, String trackNumber) {
		this.mainGridItems = mainGridItems;
		this.NotOverOrdNumber = NotOverOrdNumber;
		this.OrdNumber = OrdNumber;
		this.trackNumber = trackNumber;
		this.context = context;
		inflter = LayoutInflater.from(context);
		userType = SharedPreferencesUtils.getString(context, "userType", "");
	}

	@Override
	public int getCount() {
		return mainGridItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mainGridItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Every call inflates a new cell and ignores convertView, so each badge starts from
			// the layout's state. Items with any other name never have their badge changed.
			convertView = inflter.inflate(R.layout.item_main_list_gridview, null);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_main_list_name);
			ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_main_list_image);
			TextView tvhongdian = (TextView) convertView.findViewById(R.id.tv_no_through_num);


			MainGridItem mainGridItem = mainGridItems.get(position);
			if (mainGridItem.getName().equals("")) {
				tvName.setText("  ");
			} else {
				tvName.setText(mainGridItem.getName() + "");
			}

			ivPhoto.setImageResource(mainGridItem.getPhotoId());

			if (mainGridItem.getName().equals("订单")){
				// Sales-consultant users never see the order badge, whatever the count.
				if (userType.equals("销售顾问")){
					tvhongdian.setVisibility(View.GONE);
				}else {
					// The count is compared as text: "0" hides the badge and any other string, say
					// "3", shows it. A null count throws and is handled in the catch; the delivery
					// and follow-up badges below work the same way.
					if (!OrdNumber.equals("0")){
						tvhongdian.setVisibility(View.VISIBLE);
						tvhongdian.setText(OrdNumber + "");
					}else if (OrdNumber.equals("0")){
						tvhongdian.setVisibility(View.GONE);
					}
				}

			}
			if (mainGridItem.getName().equals("交车")){
				if (!NotOverOrdNumber.equals("0")){
					tvhongdian.setVisibility(View.VISIBLE);
					tvhongdian.setText(NotOverOrdNumber + "");
				}else if (NotOverOrdNumber.equals("0")){
					tvhongdian.setVisibility(View.GONE);
				}
			}
			if (mainGridItem.getName().equals("跟单")){
				if (!trackNumber.equals("0")){
					tvhongdian.setVisibility(View.VISIBLE);
					tvhongdian.setText(trackNumber + "");
				}else if (trackNumber.equals("0")){
					tvhongdian.setVisibility(View.GONE);
				}
			}


		} catch (Exception e) {
			// On any exception the cell is returned as far as it was filled.
			ExceptionUtil.handleException(e);
		}
		return convertView;
	}

}
