/*
 * Reuses CustomerTrackListAdapter's rows for a customer list. The type argument is not passed on,
 * so every value renders the same.
 */
package com.melsatra.car.adapter;

import android.content.Context;

import com.melsatra.car.entity.Customer;

import java.util.List;

/**
 * 客户列表，与跟踪列表同样的行（姓名、电话、下次跟踪时间和内容、头像）
 */
public class CustomerListAdapter extends CustomerTrackListAdapter {

	/** type 为显示方式，调用处都传 1：与跟踪列表相同 **/
	public CustomerListAdapter(Context context, List<Customer> customers, int type) {
		super(context, customers);
	}
}
