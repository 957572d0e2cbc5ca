/*
 * Shows the chosen salesperson and model names as grid chips, each with a delete control. Tapping
 * delete calls back into the hosting SalesVolumeActivity with the row's position, so the adapter
 * must be built with that activity as its context or the cast fails.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.view.SalesVolumeActivity;

import java.util.List;

/**
 * 已选的销售员和车型，每个可删除
 */
public class SearchConditionsGvAdpter extends BaseAdapter {
	private List<String> names;
	private Context context;
	private LayoutInflater inflter;

	public SearchConditionsGvAdpter(Context context, List<String> names) {
		this.names = names;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the click listener can capture it. The captured value is the position
	 * of this bind; for example, a row rebound from 4 to 1 deletes index 1.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_search_conditions, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_search_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(names.get(position));
		// 每次绑定都重设监听，回收的行删除的是当前显示的条件
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SalesVolumeActivity) context).deleteName(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvDelete;
	}
}
