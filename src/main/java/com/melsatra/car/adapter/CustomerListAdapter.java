package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.custom.RoundImageView;
import com.melsatra.car.entity.Customer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 客户列表，与跟踪列表同样的行
 */
public class CustomerListAdapter extends BaseAdapter {
	/**
	 * 显示方式：1 显示下次跟踪时间和内容
	 */
	private static final int TYPE_TRACK = 1;
	private List<Customer> customers;
	private Context context;
	private LayoutInflater inflter;
	private int type;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions manOptions, womanOptions;/*实例化DisplayImageOptions并设置必要的选项*/

	public CustomerListAdapter(Context context, List<Customer> customers, int type) {
		this.customers = customers;
		this.context = context;
		this.type = type;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		// 没有头像时按性别显示默认图片
		manOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.man) // resource or drawable
				.showImageOnFail(R.drawable.man) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		womanOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.woman) // resource or drawable
				.showImageOnFail(R.drawable.woman) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_customer_track_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_track_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_track_phone);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_track_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_track_time);
			holder.ivPhoto = (RoundImageView) convertView.findViewById(R.id.iv_track_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Customer customer = customers.get(position);
		holder.tvName.setText(customer.getCustName());
		holder.tvPhone.setText(customer.getCustPhone());
		if (type == TYPE_TRACK) {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.tvTime.setText(customer.getTrackNextTime());
			holder.tvContent.setText(customer.getTrackNextContent());
		} else {
			holder.tvTime.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.GONE);
		}
		String imgPath = customer.getCustImg();
		// 没有头像或加载失败时，"男"显示man，其余显示woman
		DisplayImageOptions options = "男".equals(customer.getCustSex()) ? manOptions : womanOptions;
		imageLoader.displayImage(imgPath, holder.ivPhoto, options);  //显示网络图片
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvPhone, tvContent, tvTime;
		RoundImageView ivPhoto;
	}
}
