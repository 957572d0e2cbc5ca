/*
 * Binds a customer's tracking records to list rows, one row per record, and sends each row's two
 * button taps back to the hosting details screen. The constructor keeps the list and the views
 * handed in. getView reuses rows through a ViewHolder stored as the view tag, fills every text
 * field from the record at that position, and attaches listeners that call changeContent or
 * managerOption on the activity with that record and its track ID. The opinion button's label
 * comes from the user type saved in shared preferences.
 */
package com.melsatra.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.CustomerTrack;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.view.CustomerTrackingDetailsActivity;

import java.util.List;

/**
 * 跟踪历史记录
 * 显示客户对应的所有记录
 */
public class CustomerTrackHistoryRecordAdpter extends BaseAdapter {
    private List<CustomerTrack> customerTracks;
    private Context context;
    private LayoutInflater inflter;
    ScrollView scrollViewManagerOption;
    ScrollView scrollView3Dday;
    ListView lvCustomerDetailsList;
    RadioButton rbDayContent;
    Activity activity;
    /**
     * Both click handlers cast the activity to CustomerTrackingDetailsActivity, so any other
     * Activity type here fails with ClassCastException, and only when a button is tapped, not at
     * construction.
     */
    public CustomerTrackHistoryRecordAdpter(Activity activity, Context context,
                                            List<CustomerTrack> customerTracks,
                                            ScrollView scrollViewManagerOption,
                                            ScrollView scrollView3Dday,
                                            ListView lvCustomerDetailsList,
                                            RadioButton rbDayContent) {
        this.activity=activity;
        this.customerTracks = customerTracks;
        this.context = context;
        // The inflater is taken from the activity, not from the context argument, so rows inflate
        // with the activity's theme.
        inflter = LayoutInflater.from(activity);
        this.scrollViewManagerOption = scrollViewManagerOption;
        this.scrollView3Dday = scrollView3Dday;
        this.lvCustomerDetailsList = lvCustomerDetailsList;
        this.rbDayContent = rbDayContent;

    }

    @Override
    public int getCount() {
        // The list is held by reference, so the caller must call notifyDataSetChanged after
        // changing it; a null list throws here.
        return customerTracks.size();
    }

    @Override
    public Object getItem(int position) {
        return customerTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, so IDs do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row gets them back from
        // the tag, which avoids repeated findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflter.inflate(R.layout.item_history_record_list, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDiscussContent = (TextView) convertView.findViewById(R.id.tv_discuss_content);
            holder.tvNextTime = (TextView) convertView.findViewById(R.id.tv_next_tracking_time);
            holder.tvSummary = (TextView) convertView.findViewById(R.id.tv_tracking_summary);
            holder.tvStyle = (TextView) convertView.findViewById(R.id.tv_tracking_type);
            holder.tvResult = (TextView) convertView.findViewById(R.id.tv_tracking_result);
            holder.tvOption = (TextView) convertView.findViewById(R.id.tv_tracking_option);
            holder.tvNextContent = (TextView) convertView.findViewById(R.id.tv_next_tracking_content);
            holder.tvCustomerLevel=(TextView)convertView.findViewById(R.id.tv_customer_level);
            holder.btnChange=(Button) convertView.findViewById(R.id.btn_change);
            holder.btnOption=(Button) convertView.findViewById(R.id.btn_track_opinion);
            holder.tvSaleUpOption=(TextView) convertView.findViewById(R.id.tv_tracking_sale_up_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text view is set on every bind, so a recycled row keeps no text from the record it
        // showed before.
        final CustomerTrack customerTrack = customerTracks.get(position);
        holder.tvTime.setText(customerTrack.getTrackAddTime());
        holder.tvNextTime.setText(customerTrack.getTrackNextTime());
        holder.tvSummary.setText(customerTrack.getTrackSummany());
        holder.tvStyle.setText(customerTrack.getTrackMode());
        holder.tvResult.setText(customerTrack.getTrackResult());
        holder.tvDiscussContent.setText(customerTrack.getTrackContent());
        holder.tvNextContent.setText(customerTrack.getTrackNextContent());
        holder.tvCustomerLevel.setText(customerTrack.getCustLenvel());
        holder.tvOption.setText(customerTrack.getTrackOpinion());
        holder.tvSaleUpOption.setText(customerTrack.getTrackSaleUpOpinion());
        //获取跟踪单ID
        holder.btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取对应跟踪单的信息
                ((CustomerTrackingDetailsActivity)activity).changeContent(customerTrack,customerTrack.getTrackID());
            }
        });
        holder.btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取对应跟踪单的信息
                ((CustomerTrackingDetailsActivity)activity).managerOption(customerTrack,customerTrack.getTrackID());
            }
        });
        //获得了登录人行的身份
        String userType = SharedPreferencesUtils.getString(context, "userType", "");
        // Only these two exact values relabel the button; for any other value the label is not set
        // here, so it keeps what the layout gave it.
        if (userType.equals("经理")){
            holder.btnOption.setText("经理意见");
        }else if (userType.equals("主管")){
            holder.btnOption.setText("主管意见");
        }
        return convertView;
    }

    /**
     * Caches one row's child views; one is created per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        TextView tvOption, tvResult, tvStyle,tvSummary, tvTime,tvNextTime, tvDiscussContent, tvNextContent,tvCustomerLevel,tvSaleUpOption;
        Button btnChange,btnOption;
    }
}
