/*
 * Lists the salesperson's potential customers under two tabs, current and history, each backed by
 * a different server list, with a name search that follows the active tab. initData reads the
 * sales id from shared preferences, selects the first tab and requests its list. Every tab click
 * or search sends a new request, and UpData replaces or empties the list from the reply. searchId
 * remembers the active tab so searchCustomer picks the matching endpoint, and tapping a row opens
 * the tracking details screen for that customer.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CustomerTrackListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.DensityUtils;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.ResourceReader;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 潜在客户跟踪界面
 *
 */
public class CustomerTrackingActivity extends BaseActivity{

	@ViewInject(R.id.et_customer_search)
	EditText etCustomerSearch;									//客户名检索
	@ViewInject(R.id.btnTab001)
	Button btnTab001;										    //现在跟踪
	@ViewInject(R.id.btnTab002)
	Button btnTab002;											//历史跟踪
	@ViewInject(R.id.lv_customer_tracking_information)
	ListView lvTrackingInformation;
	private CustomerTrackListAdapter adapter;
	@ViewInject(R.id.layout_tab)
	LinearLayout layout_tab;

	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	/**
	 * Passed to each new adapter; the error branches clear this list and then notify the adapter.
	 */
	private List<Customer>customers=new ArrayList<Customer>();
	/**
	 * 1 for the current tab, 2 for history; decides which endpoint searchCustomer calls.
	 */
	private int searchId=1;
	private String tag="CusromerTrackingActivity";
	private String userId;private String Number;
	@ViewInject(R.id.textView_title)
	TextView title;
	@Override
	public int initView() {
		return R.layout.activity_customer_tracking;
	}

	@Override
	public void initData() {
		// Empty string when no sales id is stored, which then goes into every request as an empty
		// SaleID.
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		Number = SharedPreferencesUtils.getString(this, "Number", "");
		title.setText("潜在客户跟踪");
		// tvEmpty shows whenever the list has no rows, including before the first reply.
		lvTrackingInformation.setEmptyView(tvEmpty);
		//设置当前选中页
		setTabSelected(btnTab001);
		sendHttp("CustomerListNow.ashx?State=2&SaleID="+userId+"&EID=" + EID,tag+1);
	}

	@Override
	public void setListener() {
		//点击事件监听
		lvTrackingInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes customers directly, which holds because the adapter is built
				// from this same list.
				Customer customer = customers.get(position);
				Intent intent = new Intent(CustomerTrackingActivity.this,CustomerTrackingDetailsActivity.class);
				intent.putExtra("customer", customer);
				intent.putExtra("fromRemind", "fromTrack");
				startActivity(intent);						
			}
		});
	}

	@Override
	public void UpData(String json) {
		try {
			// There are three outcomes. "success" rebuilds the adapter from the parsed result;
			// "error" or an empty reply clears the existing rows; any other status leaves the list
			// as it is. Only the empty reply also shows a message.
			if(!json.equals("")){
				JSONObject jSONObject=new JSONObject(json);
				String status=jSONObject.getString("status");
				if (status.equals("success")) {	
					customers =Parser.CustomerParse(jSONObject.getString("result"));
					adapter = new CustomerTrackListAdapter(this,customers);
					lvTrackingInformation.setAdapter(adapter);
				}else if (status.equals("error")) {
					if(adapter!=null){
						customers.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}else{
				Tools.showInfo(this, "无相关客户");
				if(adapter!=null){
					customers.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);

		}
		// Closes the loading dialog after every reply, including after a JSON error.
		Tools.closeProgrtssDialog();

	}

	@OnClick({R.id.btnTab001,R.id.btnTab002,R.id.iv_back,R.id.iv_customer_search})
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.iv_customer_search:
			searchCustomer();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btnTab001:
			searchId=1;
			setTabSelected(btnTab001);
			// Switching tabs reloads the whole list without the search text, so a previous search
			// is dropped.
			sendHttp("CustomerListNow.ashx?State=2&SaleID="+userId+"&EID=" + EID,tag+2);
			break;
		case R.id.btnTab002:
			searchId=2;
			setTabSelected(btnTab002);
			sendHttp("CustomerList.ashx?State=2&SaleID="+userId+"&EID=" + EID,tag+3);
			break;

		}
	}
	/*
	 * 根据客户名称搜索客户
	 */
	private void searchCustomer() {
		try {
			// Encodes the typed name for the query string, e.g. "a b" becomes "a+b"; an empty
			// field sends an empty search value.
			String search=URLEncoder.encode(etCustomerSearch.getText().toString(), "UTF-8");
			if (searchId==1) {
				sendHttp("CustomerListNow.ashx?State=2&SaleID="+userId+"&search="+search+"&EID=" + EID,tag+4);
			}else if(searchId==2){
				// History search uses CustomerList.ashx with the same parameters in a different
				// order.
				sendHttp("CustomerList.ashx?SaleID="+userId+"&search="+search+"&State=2&EID=" + EID,tag+5);
			}
		} catch (UnsupportedEncodingException e) {
			// On this exception no request is sent.
			e.printStackTrace();
		}
	}
	/**
	 * 选项卡点击切换
	 */
	private void setTabSelected(Button btnSelected) {
		// The underline indicator is half the screen wide and 3 dp tall in pixels, e.g. 540 px on
		// a 1080 px wide screen; it is set as the selected button's bottom drawable.
		Drawable drawable = ResourceReader.readDrawable(this,R.drawable.shape_nav_indicator);
		int[] screenSize = DensityUtils.getScreenSize(this);
		drawable.setBounds(0, 0, screenSize[0]/2, DensityUtils.dipTopx(this, 3));
		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, drawable);

		// Every other child of layout_tab is deselected and loses its indicator; each child must
		// be a Button for the cast.
		int childCount = layout_tab.getChildCount();
		for(int i=0;i<childCount;i++){
			if(btnSelected.getId()!=layout_tab.getChildAt(i).getId()){
				layout_tab.getChildAt(i).setSelected(false);
				((Button)layout_tab.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}
	}
}
