/*
 * Binds each Notice's title and creation time to a list row, recycling row views through a
 * ViewHolder kept in the view tag. The adapter reads the list passed in at construction, and
 * positions double as item ids.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.Notice;

import java.util.List;

/**
 * 通知列表：标题和时间
 */
public class NoticeAdapter extends BaseAdapter {
	private List<Notice> notices;
	private Context context;
	private LayoutInflater inflter;

	public NoticeAdapter(Context context, List<Notice> notices) {
		this.notices = notices;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate item_notice once and cache both TextViews. Recycled rows reuse them,
		// and both texts are reset for the new notice.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_notice, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = notices.get(position);
		holder.tvTitle.setText(notice.getNTTitle());
		holder.tvTime.setText(notice.getNTCreatTime());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvTime;
	}
}
