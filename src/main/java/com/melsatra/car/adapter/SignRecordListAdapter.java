/*
 * Serves a list of Sign records owned by the caller, inflating item_sign_record only when no row
 * is recycled and otherwise reusing the three TextViews cached in the ViewHolder tag. Each bind
 * overwrites all three fields, so a row's content depends only on the record at its position.
 */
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
 * Shows sign records: type, creation time and address.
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

		// Row ids are positions, so an id names a different record after items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = inflter.inflate(R.layout.item_sign_record, null);
			holder.tvType = (TextView) view.findViewById(R.id.tv_sign_type);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_sign_time);
			holder.tvAddress = (TextView) view.findViewById(R.id.tv_sign_address);
			view.setTag(holder);

		}
		holder = (ViewHolder) view.getTag();
		try {
			Sign sign = Signs.get(position);
			// Each field is set only when it is neither null nor empty, and cleared otherwise, so a
			// recycled row keeps no earlier record's text.
			if (!TextUtils.isEmpty(sign.getType())) {
				holder.tvType.setText(sign.getType() + "");
			} else {
				holder.tvType.setText("");
			}
			if (!TextUtils.isEmpty(sign.getCreateTime())) {
				holder.tvTime.setText(sign.getCreateTime() + "");
			} else {
				holder.tvTime.setText("");
			}
			if (!TextUtils.isEmpty(sign.getAddress())) {
			// An address equal to the literal text (null) is shown as 未知地区 (unknown area); any
			// other non-empty address is shown as it is.
			if (sign.getAddress().equals("(null)")) {
				holder.tvAddress.setText("未知地区");
			} else {
			holder.tvAddress.setText(sign.getAddress() + "");
			}
			} else {
				holder.tvAddress.setText("");
			}

		} catch (Exception e) {
			// Exceptions while binding go to ExceptionUtil and the row is still returned.
			ExceptionUtil.handleException(e);
		}

		return view;
	}

	class ViewHolder {
		TextView tvType;
		TextView tvTime;
		TextView tvAddress;
	}

}
