/*
 * Supplies the ticker's rows: single-line, end-ellipsized TextViews showing each Notice's title. A
 * view is styled once when it is created. After that, getView reuses it and only changes its text,
 * which is how the ticker rebinds its two views.
 */
package com.melsatra.car.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatra.car.entity.Notice;

import java.util.List;

/**
 * 公告滚动条的数据：每行显示一条公告标题
 */
public class JDViewAdapter {

	private List<Notice> mDatas;
	private Context context;

	public JDViewAdapter(List<Notice> mDatas, Context context) {
		this.mDatas = mDatas;
		this.context = context;
	}

	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	public Notice getItem(int position) {
		// There is no bounds check, so position must be from 0 to getCount() − 1.
		return mDatas.get(position);
	}

	/** convertView 不为空时复用它 **/
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView must be a TextView, as produced by this method, or the cast fails.
		TextView tvTitle = (TextView) convertView;
		if (tvTitle == null) {
			tvTitle = new TextView(context);
			tvTitle.setSingleLine(true);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setGravity(Gravity.CENTER_VERTICAL);
			tvTitle.setTextSize(14);
			tvTitle.setTextColor(Color.DKGRAY);
		}
		tvTitle.setText(getItem(position).getNTTitle());
		return tvTitle;
	}
}
