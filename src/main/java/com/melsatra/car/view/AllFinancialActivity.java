/*
 * Shows one month's income as a total in units of 10,000 (万), a deal count (笔) and a per-day
 * expandable list. initData fills mYear, mMonth and mDay with today's date and calls
 * updateDisplay, which sets the year and month labels and requests TheMonthInCome.ashx. UpData
 * handles the JSON reply, parsing it with Parser and filling the views through setData. Tapping
 * the date row opens showMonthPicker, whose confirm button sends the same request for the chosen
 * month, which is tracked in the shared calendar field.
 */
package com.melsatra.car.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.AllFinancialExpandListviewAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.AllFinancial;
import com.melsatra.car.parser.Parser;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当月合同总额
 * 
 */
public class AllFinancialActivity extends BaseActivity {
	@ViewInject(R.id.exlv_all_car_list)
	ExpandableListView exlv;
	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.linear_date)
	LinearLayout linearDate;
	@ViewInject(R.id.tv_all_price)
	TextView tvAllPrice;
	@ViewInject(R.id.tv_car_nums)
	TextView tvCarNums;
	@ViewInject(R.id.tv_year)
	TextView tvYear;
	@ViewInject(R.id.tv_month)
	TextView tvMonth;

	String dataYear = "年";
	String dataMonth = "月";
	String dataDay = "日";
	private String tag = "AllFinancialActivity";
	/**
	 * Never reassigned in this class, so UpData takes the case 1 branch for every reply.
	 */
	private int id = 1;
	private List<AllFinancial> allFinancials = new ArrayList<AllFinancial>();
	/**
	 * Holds the month picker's position across openings. onDateChanged writes to it even when the
	 * dialog is later cancelled, so the next opening starts at the last date the user scrolled to.
	 */
	final Calendar calendar = Calendar.getInstance();// 获得时间容器对象
	// date and time
	private int mYear;
	private int mMonth;
	private int mDay;

	static final int DATE_DIALOG_ID = 0;

	@Override
	public int initView() {
		return R.layout.activity_all_financial;
	}

	@Override
	public void initData() {

		title.setText("全部收入");
		/** 获取当前年月日 **/
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so this holds 0 to 11, and every label and query adds 1.
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			switch (id) {
			case 1:
				// Any status other than "success" leaves the previous totals and list on screen.
				if (status.equals("success")) {
					allFinancials = Parser.allFinancials(obj.getString("result"));
					setData();
				}
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setData() {
		// Only the first record and its first month total are read; an empty or null list leaves
		// the views unchanged.
		if (allFinancials != null && allFinancials.size() > 0) {
			AllFinancial allFinancial = allFinancials.get(0);
			if (allFinancial.getTheMonthALLPrice() != null
					&& allFinancial.getTheMonthALLPrice().size() > 0) {
				AllFinancial.TheMonthALLPrice theMonthALLPrice = allFinancial.getTheMonthALLPrice().get(0);
				// A non-numeric total throws NumberFormatException, which the JSONException catch
				// in UpData does not catch.
				double price = Double.valueOf(theMonthALLPrice.getALLTheMonthPrice());
				// Converts to units of 10,000 by floating division, so a total of "125000" is
				// shown as "12.5万".
				tvAllPrice.setText(price / 10000 + "万");
				tvCarNums.setText(theMonthALLPrice.getCarNums() + "笔");

				List<AllFinancial.SalesOfDay> salesOfDays = allFinancial.getSalesOfDay();
				AllFinancialExpandListviewAdapter adapter = new AllFinancialExpandListviewAdapter(this,
						salesOfDays);
				exlv.setAdapter(adapter);

			}
		}
	}

	@OnClick({ R.id.iv_back, R.id.linear_date })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.linear_date:
			showMonthPicker();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 选择年月并重新查询 */
	@SuppressLint("SimpleDateFormat")
	private void showMonthPicker() {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.datepicker_layout);
		// Hides the third child of the picker's inner layout. The confirm handler reads only YEAR
		// and MONTH from calendar, so the day the user picks is never used.
		DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);
		((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(
				View.GONE);
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Records each scroll immediately, so cancelling does not undo the change
						// to calendar.
						calendar.set(year, monthOfYear, dayOfMonth);
					}
				});

		RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				tvYear.setText(year + dataYear);
				// A month index of 2 is shown as "3月" and sent as month=3.
				tvMonth.setText((month + 1) + dataMonth);
				// Uses the tag suffix "1", while updateDisplay sends the same query with "2";
				// UpData branches on the id field, not on the tag.
				sendHttp("TheMonthInCome.ashx?year=" + year + "&month=" + (month + 1) + "&EID="
						+ EID, tag + "1");
				// Closes the dialog only after the request is sent; the labels already show the
				// new month before any reply arrives.
				dlg.cancel();
			}
		});

		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Seeds the system date dialog with the stored date. Any id other than DATE_DIALOG_ID
			// returns null.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/** 注册一个时间监听器 **/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		/** 参数view 监听对象 **/
		/** 参数年、月、日 是点击确定后的赋值 **/
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Stores the picked date and calls updateDisplay, which refreshes the labels and sends
			// a new query for that month.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/*** 显示时间到编辑框 */
	private void updateDisplay() {
		tvYear.setText(mYear + dataYear);
		tvMonth.setText((mMonth + 1) + dataMonth);
		// For a month index of 2 this sends month=3, together with the year and the enterprise EID
		// from the base class.
		sendHttp("TheMonthInCome.ashx?year=" + mYear + "&month=" + (mMonth + 1) + "&EID=" + EID, tag
				+ "2");
	}

}
