/*
 * Feeds an expandable list of daily-report customers. Each group row shows the customer and
 * salesperson names with an arrow for its expanded state. The group's single child row shows that
 * same customer's car, state, source, level and negotiation details. Group and child both read the
 * list entry at the group position.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.Daily;

import java.util.List;

/**
 * 日报显示
 */

public class DailyExLvAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference; a null list throws in getGroupCount.
     */
    List<Daily.DailyCustomer> DailyCustomers;

    public DailyExLvAdapter(Context context,List<Daily.DailyCustomer> DailyCustomers){
        this.context=context;
        this.DailyCustomers=DailyCustomers;
    }

    @Override
    public int getGroupCount() {
        return DailyCustomers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so childPosition is always 0 and the child methods
        // ignore it.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return DailyCustomers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own customer object, not a separate record.
        return DailyCustomers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are unique only within a group; because hasStableIds returns false, the list
        // does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so nothing carries over
        // from an earlier group, at the cost of one inflate per bind.
        View view = View.inflate(context, R.layout.item_daily_group, null);
        //用法和BaseAdapter的getView方法一样的
        Daily.DailyCustomer customer = DailyCustomers.get(groupPosition);

        TextView tvName = (TextView) view.findViewById(R.id.tv_cust_name);
        TextView tvSaleName = (TextView) view.findViewById(R.id.tv_sale_name);
        ImageView ivJianTou=(ImageView)view.findViewById(R.id.iv_jian_tou);

        // The arrow drawable is set each time the group is drawn, from the expanded flag the list
        // passes in.
        if(isExpanded){//根据指示器状态显示箭头的方向
            ivJianTou.setImageResource(R.drawable.expandlistview_jiantou01);
        }else{
            ivJianTou.setImageResource(R.drawable.expandlistview_jiantou02);
        }
        tvSaleName.setText(customer.getSaleName());
        tvName.setText(customer.getCustName());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflated anew on each call, as the group view is.
        View view = View.inflate(context, R.layout.item_daily_child, null);

        // 每组只有一个子项，显示该组客户的详情
        Daily.DailyCustomer customer = DailyCustomers.get(groupPosition);
        TextView tvCarName = (TextView) view.findViewById(R.id.tv_car_name);
        TextView tvCustState = (TextView) view.findViewById(R.id.tv_cust_state);
        TextView tvCustSource = (TextView) view.findViewById(R.id.tv_cust_source);
        TextView tvCustLenvel = (TextView) view.findViewById(R.id.tv_cust_lenvel);
        TextView tvCustNegotiate = (TextView) view.findViewById(R.id.tv_cust_negotiate);

        tvCarName.setText(customer.getCarName());
        tvCustState.setText(customer.getCustState());
        tvCustSource.setText(customer.getCustSource());
        tvCustLenvel.setText(customer.getCustLenvel());
        tvCustNegotiate.setText(customer.getCustNegotiate());

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }


}
