/*
 * Shows remind customers in rows of item_remind_list with name, phone, next track content and
 * time. Each row also has a button that asks the owning RemindFragment to change that customer's
 * track. Rows are recycled through a ViewHolder kept in the view's tag, and the list is held by
 * reference.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.Remind.RemindCustomer;
import com.melsatra.car.fragment.RemindFragment;
import com.melsatra.car.utils.ExceptionUtil;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflter;
	private RemindFragment remindFreagment;
	private List<RemindCustomer> reminds;

	public RemindAdapter(RemindFragment remindFreagment,
			List<RemindCustomer> reminds) {
		this.remindFreagment = remindFreagment;
		this.reminds = reminds;
		// The context comes from the fragment's activity, so the adapter must be built while the
		// fragment is attached; otherwise getActivity returns null.
		context = remindFreagment.getActivity();
		inflter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return reminds.size();
	}

	@Override
	public Object getItem(int position) {
		return reminds.get(position);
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

			view = inflter.inflate(R.layout.item_remind_list, null);
			holder.tvName = (TextView) view.findViewById(R.id.tv_remind_name);
			holder.tvPhone = (TextView) view.findViewById(R.id.tv_remind_phone);
			holder.tvContent = (TextView) view
					.findViewById(R.id.tv_remind_content);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_remind_time);
			holder.btnTrack = (Button) view
					.findViewById(R.id.btn_track_ever_remind);

			view.setTag(holder);

		}
		holder = (ViewHolder) view.getTag();
		try {
			final RemindCustomer remindCustomer = reminds.get(position);
			holder.tvName.setText(remindCustomer.getCustName() + "");
			holder.tvPhone.setText(remindCustomer.getCustPhone() + "");
			holder.tvContent.setText(remindCustomer.getTrackNextContent() + "");
			holder.tvTime.setText(remindCustomer.getTrackNextTime() + "");

			// A new listener is set on every bind, capturing this row's customer, so a recycled
			// button never reports the track ID of the row it showed before.
			holder.btnTrack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					remindFreagment.changeTrack(remindCustomer.getTrackID());
				}
			});

		} catch (Exception e) {
			// Exceptions while binding are handed to ExceptionUtil and the partly filled row is
			// still returned.
			ExceptionUtil.handleException(e);
		}

		return view;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPhone;
		TextView tvContent;
		TextView tvTime;
		Button btnTrack;
	}

}
