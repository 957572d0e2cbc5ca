/*
 * Lists reminder customers and drives a request cycle through the shared id field. onStart
 * requests the reminder list (id 1). changeTrack marks a track as reminded (id 2), and its reply
 * triggers a count request (id 3). That reply updates MainActivity's count and requests the list
 * again. Each list reply flattens every Remind's customers into remindCustomers, which feeds both
 * the adapter and the item-click lookup.
 */
package com.melsatra.car.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.RemindAdapter;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.Remind;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.melsatra.car.view.CustomerTrackingDetailsActivity;
import com.melsatra.car.view.MainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemindFragment extends BaseFragment {

	@ViewInject(R.id.textView_title)
	private TextView tvTitle;
	@ViewInject(R.id.lv_demind_list)
	ListView lvDemind;
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	private List<Remind> reminds;
	private String SaleID,userType,Type;
	/**
	 * Selects how UpData reads the next reply: 1 is the list, 2 the edit result and 3 the count.
	 * Each step sets the next value before sending its request.
	 */
	private int id=1;
	/**
	 * A flat list that backs the adapter, so a row position indexes it directly.
	 */
	List<Remind.RemindCustomer> remindCustomers=new ArrayList<>();
	List<Customer> customers=new ArrayList<>();
	private String tag = "RemindFragment";

	@Override
	public View initView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.fragment_remind, null);

	}
	@Override
	public void setListener() {
		lvDemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// For example, reminds holding 2 and 3 customers give 5 rows, and position 3 is
				// the second customer of the second remind.
				Customer cus=remindCustomers.get(position).getCustom();
				Intent intent=new Intent(getActivity(), CustomerTrackingDetailsActivity.class);
				intent.putExtra("customer",cus);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		try {
			tvTitle.setText("提醒");
			lvDemind.setEmptyView(tvEmpty);
			SaleID = SharedPreferencesUtils.getString(getActivity(), "SaleId",
					"");
			userType = SharedPreferencesUtils.getString(getActivity(),
					"userType", "");
			SaleID = SharedPreferencesUtils.getString(getActivity(), "SaleId",
					"");
			// userType is sent as the TypeName query parameter, so it is URL-encoded as UTF-8
			// first.
			Type = URLEncoder.encode(userType, "UTF-8");
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}

	@Override
	public void UpData(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			switch (id) {
			case 1:
					if(obj.getString("status").equals("success")){
						// Clearing before reparsing keeps customers from being appended twice on
						// each refresh. On the first reply, both lists are still empty.
						if(reminds!=null){
							reminds.clear();
							remindCustomers.clear();
						}
						reminds = Parser.remindList(obj.getString("result"));
						for (int i=0;i<reminds.size();i++){
							List<Remind.RemindCustomer> customersOfRemind=reminds.get(i).getCustomer();
							for (int j=0;j<customersOfRemind.size();j++){
								remindCustomers.add(customersOfRemind.get(j));
							}
						}
						RemindAdapter adapter = new RemindAdapter(this, remindCustomers);
					lvDemind.setAdapter(adapter);
					}
					break;
				case 2:
					// Set before the count request so that its reply is handled by case 3.
					id=3;
					Tools.showInfo(getActivity(), obj.getString("result"));
					this.sendHttp("AllNumber.ashx?saleid="+SaleID+"&TypeName="+Type+"&EID="+EID,tag+"1");
					break;
				case 3:
				boolean status = obj.getBoolean("status");
				// Reset before the list request so that the refreshed list is handled by case 1,
				// even when the count status is false.
				id = 1;
				if (status) {
					String TrackNumber = obj.getJSONObject("result").getString("TrackNumber");
					MainActivity.setRemindNum(TrackNumber);
				}
				this.sendHttp("RemindList.ashx?saleid="+SaleID+"&EID="+EID, tag+"2");
					break;
				default:
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeTrack(String trackID) {
		// The edit reply is handled by case 2, which continues with the count and list requests.
		this.id = 2;
		this.sendHttp("EditTrackEverRemind.ashx?trackid=" + trackID
				+ "&TrackEverRemind=1&EID=" + EID,tag+"3");
	}

	@Override
	public void onStart() {
		super.onStart();
		// id is reset so that the reply is parsed as the reminder list whenever the fragment
		// becomes visible.
		id = 1;
		this.sendHttp("RemindList.ashx?saleid="+SaleID+"&EID="+EID, tag+"4");
	}
}
