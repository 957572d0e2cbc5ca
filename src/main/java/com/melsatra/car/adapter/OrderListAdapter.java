/*
 * Binds a list of Order objects to rows of item_order_list, showing code, price, creation time,
 * customer name, a pay-state label and a car photo. The constructor sets up the shared ImageLoader
 * and the display options once. getView then reuses recycled rows through a ViewHolder kept in the
 * view's tag and fills them from the order at that position. The list is held by reference, so
 * changes to it show after notifyDataSetChanged.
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
import com.melsatra.car.entity.CarImages;
import com.melsatra.car.entity.Order;
import com.melsatra.car.utils.ExceptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflter;
	private List<Order> orderList;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader
			.getInstance();

	private List<CarImages> logo = new ArrayList<CarImages>();

	public OrderListAdapter(Context context, List<Order> orderList) {
		this.orderList = orderList;
		this.context = context;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(context));

		// A null or empty image path and a failed load both show R.drawable.icon; caching in
		// memory and on disc lets a row scrolled back into view show its photo without fetching it
		// again.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so an id names a different order once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflate only when no recycled row is given; otherwise the ViewHolder from its tag spares
		// looking up the six views again.
		if (view == null) {
			holder = new ViewHolder();

			view = inflter.inflate(R.layout.item_order_list, null);
			holder.tvId = (TextView) view
					.findViewById(R.id.tv_order_id);
			holder.tvComplete = (TextView) view
					.findViewById(R.id.tv_if_complete);
			holder.tvOrderPrice = (TextView) view
					.findViewById(R.id.tv_order_price);
			holder.tvCreatTime = (TextView) view
					.findViewById(R.id.tv_creat_time);
			holder.tvCustomerName = (TextView) view
					.findViewById(R.id.tv_order_customer_name);

			holder.ivPhoto = (ImageView) view.findViewById(R.id.iv_car_photo);

			view.setTag(holder);

		}
		holder = (ViewHolder) view.getTag();
		try {
			Order order = orderList.get(position);
			// Concatenating with an empty string turns numbers into text and a null value into the
			// text null.
			holder.tvOrderPrice.setText(order.getOFPrice() + "");
			holder.tvCreatTime.setText(order.getOFCreatTime() + "");
			holder.tvId.setText(order.getOFCode() + "");
			int state = order.getOFPayState();
			// Pay states 1 to 5 map to not reviewed, unpaid, not delivered, completed and not
			// passed. Other values clear the label.
			switch (state) {
			case 1:
				holder.tvComplete.setText("未审核");
				break;
			case 2:
				holder.tvComplete.setText("未支付");
				break;
			case 3:
				holder.tvComplete.setText("未交车");
				break;
			case 4:
				holder.tvComplete.setText("已完成");
				break;
			case 5:
				holder.tvComplete.setText("未通过");
				break;
			default:
				holder.tvComplete.setText("");
				break;
			}
			holder.tvCustomerName.setText(order.getCustName() + "");
			
			// Called on every bind, so a recycled row's photo is replaced by this order's image or
			// the icon.
			imageLoader.displayImage(order.getImgPath(), holder.ivPhoto,
					options);
		} catch (Exception e) {
			// Any exception while binding goes to ExceptionUtil and the row is still returned,
			// possibly still holding part of an earlier order's values.
			ExceptionUtil.handleException(e);
		}

		return view;
	}

	class ViewHolder {
		TextView tvId;
		TextView tvComplete;
		TextView tvOrderPrice;
		TextView tvCreatTime;
		TextView tvCustomerName;
		ImageView ivPhoto;
	}

}
