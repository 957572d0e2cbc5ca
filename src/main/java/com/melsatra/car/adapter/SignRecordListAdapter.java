package com.melsatra.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.Sign;
import com.melsatra.car.utils.ExceptionUtil;

import java.util.List;

/**
 * Shows sign records. tvRank shows the type, tvName the creation time and tvAddress the address.
 */
public class SignRecordListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflter;
	private List<Sign> Signs;

	public SignRecordListAdapter(Context context, List<Sign> Signs) {
		this.Signs = Signs;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Signs.size();
	}

	@Override
	public Object getItem(int position) {
		return Signs.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = inflter.inflate(R.layout.item_sign_record, null);
			holder.tvRank = (TextView) view.findViewById(R.id.tv_sign_type);
			holder.tvName = (TextView) view.findViewById(R.id.tv_sign_time);
			holder.tvAddress = (TextView) view.findViewById(R.id.tv_sign_address);
			view.setTag(holder);

		}
		holder = (ViewHolder) view.getTag();
		try {
			Sign order = Signs.get(position);
			// Each field is set only when it is neither null nor empty, and cleared otherwise, so a
			// recycled row keeps no earlier record's text.
			if (!TextUtils.isEmpty(order.getType())) {
				holder.tvRank.setText(order.getType() + "");
			} else {
				holder.tvRank.setText("");
			}
			if (!TextUtils.isEmpty(order.getCreateTime())) {
				holder.tvName.setText(order.getCreateTime() + "");
			} else {
				holder.tvName.setText("");
			}
			if (!TextUtils.isEmpty(order.getAddress())) {
			// The literal text "(null)" is shown as unknown region (未知地区) instead of being
			// printed.
			if (order.getAddress().equals("(null)")) {
				holder.tvAddress.setText("未知地区");
			} else {
			holder.tvAddress.setText(order.getAddress() + "");
			}
			} else {
				holder.tvAddress.setText("");
			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

		return view;
	}

	class ViewHolder {
		TextView tvRank;
		TextView tvName;
		TextView tvAddress;
	}

}
