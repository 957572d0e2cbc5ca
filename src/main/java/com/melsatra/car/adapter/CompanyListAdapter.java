/*
 * Shows each EnterpriseCompany from a search as a row with its name and address, reusing row views
 * through a ViewHolder stored in the view's tag. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged for the rows to update.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.EnterpriseCompany;

import java.util.List;

/**
 * 搜索到的企业列表
 */
public class CompanyListAdapter extends BaseAdapter {
	private List<EnterpriseCompany> companys;
	private Context context;
	private LayoutInflater inflter;

	public CompanyListAdapter(Context context, List<EnterpriseCompany> companys) {
		this.companys = companys;
		this.context = context;
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return companys.size();
	}

	@Override
	public Object getItem(int position) {
		return companys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their two TextViews looked up. Recycled rows get
		// their holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_company_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_company_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EnterpriseCompany company = companys.get(position);
		holder.tvName.setText(company.getEnterpriseName());
		holder.tvAddress.setText(company.getEnterpriseAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvAddress;
	}
}
