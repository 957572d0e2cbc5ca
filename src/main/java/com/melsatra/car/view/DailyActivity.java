/*
 * Shows a daily customer report: counts, proportional bars, customer levels and an expandable
 * customer list. initData requests the current report, the search icon requests one filtered by
 * typed text, and the date picker requests one for a chosen day, each through sendHttp with its
 * own tag. UpData parses a JSON reply with status and result fields and hands the first parsed
 * Daily to setData, which rebuilds the screen. mYear, mMonth and mDay are shared by initData, the
 * picker and updateDisplay, and time carries the last picked date into searches.
 */
package com.melsatra.car.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.DailyExLvAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.AutoNextLineLinearlayout;
import com.melsatra.car.custom.ExpandableLVForScrollView;
import com.melsatra.car.entity.Daily;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyActivity extends BaseActivity{

	@ViewInject(R.id.tv_select_date)TextView tvSelectDate;
	@ViewInject(R.id.tv_sale_car_num)TextView tvSaleCarNum;
	@ViewInject(R.id.tv_cust_num)TextView tvCustNum;
	@ViewInject(R.id.tv_track_number)TextView tvTrackNumber;
	@ViewInject(R.id.tv_dall_number)TextView tvDAllNumber;
	@ViewInject(R.id.tv_mall_number)TextView tvMAllNumber;
	@ViewInject(R.id.sale_car_width)TextView sale_car_width;
	@ViewInject(R.id.tv_cust_width)TextView tv_cust_width;
	@ViewInject(R.id.tv_track_width)TextView tv_track_width;
	@ViewInject(R.id.tv_dall_width)TextView tv_dall_width;
	@ViewInject(R.id.tv_mall_width)TextView tv_mall_width;
	@ViewInject(R.id.et_search)EditText etSearch;
	@ViewInject(R.id.exlv_customer)ExpandableLVForScrollView exlvCustomer;
	@ViewInject(R.id.linear_cust_lenvels)AutoNextLineLinearlayout linearCustLenvels;
	@ViewInject(R.id.textView_title)TextView title;
	
	private StringBuilder builder = new StringBuilder();
	/**
	 * Stays empty until a date is picked in updateDisplay, so a search made before that sends an
	 * empty time value.
	 */
	private String time = "";
	
	static final int DATE_DIALOG_ID = 0;
	private List<Daily> dailys = new ArrayList<Daily>();
	
	/**
	 * Read by the switch in UpData; no code here changes it, so each reply takes case 1.
	 */
	private int id = 1;
	private String tag = "DailyActivity";
	
	@Override
	public int initView() {
		return R.layout.activity_customer_daily;
	}
	private int mYear;
	/**
	 * Zero-based, as Calendar and DatePicker give it; one is added wherever the month is shown or
	 * sent.
	 */
	private int mMonth;
	private int mDay;
	@Override
	public void initData() {
		title.setText("客户日报");
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		sendHttp("Daily.ashx?EID="+EID, tag+1);
		
		exlvCustomer.setGroupIndicator(null);
		
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Built without padding, so month index 2 and day 5 show as year-3-5; updateDisplay pads
		// instead.
		builder.append(mYear).append("-").append((mMonth + 1)).append("-").append(mDay);
		tvSelectDate.setText(builder);
		
		
	}
	
	@Override
	public void setListener() {}
	//三个onclick事件
	@OnClick({R.id.iv_customer_daily_search,R.id.iv_back,R.id.tv_select_date})
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.tv_select_date://选择日期
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.iv_customer_daily_search://根据传入的文字从中筛选获得数据
			searchDaily();
			break;
		case R.id.iv_back://返回
			finish();
			break;

		default:
			break;
		}
	}
	//向服务器发送请求的方法
	private void searchDaily() {
		String search = etSearch.getText().toString();
		// An empty box sends nothing and shows no progress dialog.
		if(TextUtils.isEmpty(search)){
			return;
		}
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		try {
			// Encoding keeps spaces and non-ASCII text from breaking the query string; every Java
			// runtime must support UTF-8, so the catch only closes the dialog.
			search = URLEncoder.encode(search, "UTF-8");
			sendHttp("Daily.ashx?search="+search+"&time="+time+"&EID="+EID, tag+2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Tools.closeProgrtssDialog();
		}
	}
	
	@Override
	public void UpData(String data) {
		// Every reply ends the wait, whatever it holds.
		Tools.closeProgrtssDialog();
		try {
			JSONObject obj = new JSONObject(data);
			String status = obj.getString("status");
			switch (id) {
			case 1:
				if(status.equals("success")){
					dailys = Parser.getDailys(obj.getString("result"));
					// A null first element is treated like an empty list, so setData, called only
					// from here, never receives a null Daily.
					if(dailys.size() ==0 || dailys.get(0) == null){
						Tools.showInfo(this, "没有相关数据");
						return;
					}
					setData();
				} else {
					// On failure the result field holds the message shown to the user.
					Tools.showInfo(this, obj.getString("result"));
				}
				
				break;
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	//将日报数据填充到界面
	private void setData() {
		if(dailys.size() >0){
		Daily daily = dailys.get(0);
		tvSaleCarNum.setText(daily.getSaleCarNum()+"");
		tvCustNum.setText(daily.getCustNum()+"");
		tvTrackNumber.setText(daily.getTrackNumber()+"");
		tvDAllNumber.setText(daily.getDAllNumber()+"");
		tvMAllNumber.setText(daily.getMAllNumber()+"");
		
		int SaleCarNum = Integer.valueOf(daily.getSaleCarNum());
		int CustNum = Integer.valueOf(daily.getCustNum());
		int TrackNum = Integer.valueOf(daily.getTrackNumber());
		int DAllNum = Integer.valueOf(daily.getDAllNumber());
		int MAllNum = Integer.valueOf(daily.getMAllNumber());
		
		// Each bar is three pixels wide per unit, so 12 cars sold give a 36-pixel bar; setWidth
		// takes pixels, so the bar's look depends on screen density.
		sale_car_width.setWidth(SaleCarNum*3);
		tv_cust_width.setWidth(CustNum*3);
		tv_track_width.setWidth(TrackNum*3);
		tv_dall_width.setWidth(DAllNum*3);
		tv_mall_width.setWidth(MAllNum*3);
		// Cleared first so each load replaces the level rows instead of appending to them.
		linearCustLenvels.removeAllViews();
		TextView tvname = new TextView(this);
		tvname.setText("本日止潜在客户数量：");
		linearCustLenvels.addView(tvname);
		// One row per level: the level name with a colon, then its count.
		for(int i =0;i<daily.getCustLenvels().size();i++){
			Daily.CustLenvels custLenvel = daily.getCustLenvels().get(i);
			LinearLayout linear = new LinearLayout(this);
			TextView tvlevle = new TextView(this);
			TextView tvnum = new TextView(this);
			
			tvlevle.setText(custLenvel.getCustLenvel()+":");
			tvnum.setText(custLenvel.getCustnums()+"");
			linear.addView(tvlevle);
			linear.addView(tvnum);
			linearCustLenvels.addView(linear);
		}
		DailyExLvAdapter adapter = new DailyExLvAdapter(this, daily.getCustomer());
		exlvCustomer.setAdapter(adapter);
		Tools.closeProgrtssDialog();
		}else {
			Tools.closeProgrtssDialog();
		}
	}

	/**
	 * 生成Dialog的方法
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		 // Android calls this only on the first showDialog with an id and reuses that dialog
		 // afterwards, so the picker's starting date is read once.
		 switch (id) {
		 case DATE_DIALOG_ID:
			 dialog = new DatePickerDialog(DailyActivity.this, mDateSetListener, mYear, mMonth, mDay);
			 break;
		}
		return dialog;
	}
	/**
	 * 生成Dialog后控制器
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Storing the pick means later requests and displays use the chosen day.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};
	/**
	 * 选择完时间后关闭Dialog后的自动加载数据
	 */
	private void updateDisplay() {
		// Reset so the builder holds only the new date.
		builder.delete(0, builder.length());
		builder.append(mYear).append("-");
		// Month and day are padded to two digits, so month index 2 and day 5 give year-03-05.
		if(mMonth + 1 <10){
			builder.append("0").append((mMonth + 1)).append("-");
		}else{
			builder.append((mMonth + 1)).append("-");
		}
		if(mDay <10){
			builder.append("0").append(mDay);
		}else{
			builder.append(mDay);
		}
		
		tvSelectDate.setText(builder);
		// Kept for searchDaily, which sends it as the time parameter.
		time = builder+"";
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		// Sends the padded date as Time; the reply refills the whole screen through setData.
		sendHttp("Daily.ashx?Time="+builder+"&EID="+EID, tag+3);
	}
}
