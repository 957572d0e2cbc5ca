/*
 * Shows a customer list loaded from GetASpanCustomerList.ashx for the current EID; a tap opens
 * CustomerDetailsActivity with the chosen Customer, and a long press offers delete or details.
 * Replies come back through UpData, which reads them by the id field: 1 rebuilds or clears the
 * list, and 2 handles a delete result and then reloads. The listeners, UpData and onResume share
 * the customers list and the adapter, so list view positions index straight into customers.
 */
package com.melsatra.car.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CustomerListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCustomerListActivity extends BaseActivity {

	@ViewInject(R.id.lv_customer_information)
	ListView lvCustomerInformation;

	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.layout_tab)
	LinearLayout layout_tab;
	@ViewInject(R.id.btnTab001)
	Button btnTab001;
	@ViewInject(R.id.btnTab002)
	Button btnTab002;
	@ViewInject(R.id.btnTab003)
	Button btnTab003;
	@ViewInject(R.id.btnTab004)
	Button btnTab004;
	@ViewInject(R.id.iv_add)
	LinearLayout iv_add;


	private List<Customer> customers = new ArrayList<Customer>();
	private CustomerListAdapter adapter ;
	
	/**
	 * Dialog entries in order: index 0 deletes and index 1 opens details, matching the which
	 * values in the long-press handler.
	 */
	private String[] items = {"删除","详情"};
	
	
	
	/**
	 * Decides how UpData reads the next reply: 1 for a list, 2 for a delete result; it is set to 2
	 * just before a delete request and back to 1 when that reply arrives.
	 */
	private int id =1;
	private String tag = ShopCustomerListActivity.class.getSimpleName();
	@Override
	public int initView() {
		return R.layout.activity_customer_infomation;
	}
	@Override
	public void initData() {
		setviews();
		sendHttp("GetASpanCustomerList.ashx?&EID="+EID, tag+1);
	}
	@Override
	public void setListener() {
		lvCustomerInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(ShopCustomerListActivity.this, CustomerDetailsActivity.class);
				// position indexes customers directly, so that list must be the one the adapter is
				// showing.
				intent.putExtra("customer", (Serializable)customers.get(position));
				startActivity(intent);
			}
		});
		lvCustomerInformation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long rowId) {
				final int posi = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(ShopCustomerListActivity.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case 0:
							id = 2;
							String custId = customers.get(posi).getCustId();
							sendHttp("DeleteCustomer.ashx?ids="+custId+"&EID="+EID,tag+2);
							break;
						case 1: //详情查看
							Intent intent = new Intent(ShopCustomerListActivity.this, CustomerDetailsActivity.class);
							intent.putExtra("customer", (Serializable)customers.get(posi));
							startActivity(intent);
							break;
						}
					}
				}).create().show();
				// Returning true consumes the long press, so the plain item click does not also
				// open the details screen.
				return true;
			}
		});
		
	}
	private void setviews() {
		// This screen has no tabs and no add action, so both are hidden.
		layout_tab.setVisibility(View.GONE);
		iv_add.setVisibility(View.GONE);
		title.setText("最近一周内客户信息");
	}
	@OnClick({R.id.iv_back})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj;
			obj = new JSONObject(json);
			String status = obj.getString("status");
			// A reply without status throws JSONException, which goes to ExceptionUtil; the
			// progress dialog is still closed below either way.
			switch (id) {
			case 1:
				if(status.equals("success")){
					customers = Parser.CustomerParse(obj.getString("result"));
					adapter = new CustomerListAdapter(ShopCustomerListActivity.this, customers, 1);
					lvCustomerInformation.setAdapter(adapter);
				}else if(status.equals("error")){
					Tools.showInfo(ShopCustomerListActivity.this, obj.getString("result"));
					//将原有Adapter数据清空
					if(adapter!=null){
						customers.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// Reset before the reload so its reply is parsed as a list; the delete's result
				// text is shown whatever its status.
				id=1;
				sendHttp("GetASpanCustomerList.ashx?&EID="+EID,tag+3);
				Tools.showInfo(ShopCustomerListActivity.this, obj.getString("result"));
				break;
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
		Tools.closeProgrtssDialog();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// adapter exists only after a successful list reply, so this refresh runs on returning to
		// the screen, not on a first start before any data has arrived.
		if(adapter!=null){
			sendHttp("GetASpanCustomerList.ashx?&EID="+EID, tag+4);
			adapter.notifyDataSetChanged();
		}
	}
}
