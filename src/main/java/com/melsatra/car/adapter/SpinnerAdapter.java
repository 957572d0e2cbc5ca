package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;

import java.util.List;

/**
 * 下拉选择列表，每行一个文字，行布局与 ArrayAdapter 用的 item_spinner2 相同
 */
public class SpinnerAdapter extends BaseAdapter {
	private List<String> names;
	private Context context;
	private LayoutInflater inflter;

	public SpinnerAdapter(Context context, List<String> names) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			// item_spinner2 的根布局就是 TextView
			tvName = (TextView) inflter.inflate(R.layout.item_spinner2, parent, false);
		} else {
			tvName = (TextView) convertView;
		}
		tvName.setText(names.get(position));
		return tvName;
	}
}
