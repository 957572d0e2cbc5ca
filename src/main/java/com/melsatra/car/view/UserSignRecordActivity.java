/*
 * Lists the user's attendance records, first for today and then for a month picked in a dialog.
 * initData reads the sales id and requests today's records. UpData replaces the contents of the
 * shared signs list and either creates the adapter on that list or notifies the existing one. The
 * title-right button opens a year-month picker whose confirm button sends a month query, and its
 * reply goes through the same branch because id stays 1.
 */
package com.melsatra.car.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.SignRecordListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Sign;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到记录
 * 
 */
public class UserSignRecordActivity extends BaseActivity {
	@ViewInject(R.id.lv_sign_record)
	ListView lvSignRecord;
	@ViewInject(R.id.iv_back)
	ImageView ivLeft;
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	@ViewInject(R.id.tv_title_right)
	TextView tvTitleRight;

	/**
	 * Stays 1 in this class, so every reply is read as a record list.
	 */
	private int id = 1;
	private String userId;
	/**
	 * The adapter holds this list, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Sign> signs = new ArrayList<Sign>();
	private SignRecordListAdapter signRecordListAdapter = null;
	/**
	 * Today in yyyy/MM/dd form, used as the fallback when no date is picked.
	 */
	private String today;
	final Calendar cal = Calendar.getInstance();
	private String selectDate = "";
	/**
	 * Keeps the picked date between dialogs, so reopening the picker starts on the last choice.
	 */
	final Calendar calendar = Calendar.getInstance();
	private String tag = "UserSignRecordActivity";

	@Override
	public int initView() {
		return R.layout.activity_user_sign_list;
	}

	@Override
	public void initData() {
		tvTitle.setText("签到记录");
		tvTitleRight.setText("查询");
		ivLeft.setImageResource(R.drawable.back);
		userId = SharedPreferencesUtils.getString(UserSignRecordActivity.this,
				"SaleId", "");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		today = formatter.format(curDate);
		LogUtil.i("TAG", "shijian  " + today);

		sendHttp("Attendance/GetAttendanceRecord.ashx?SaleID=" + userId
				+ "&GetType=dd&dt=" + today + "&EID=" + EID, tag + 1);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void UpData(String JSONstring) {
		try {
			if (!TextUtils.isEmpty(JSONstring)) {
				JSONObject obj = new JSONObject(JSONstring);
				Boolean status = obj.getBoolean("status");
				switch (id) {
				case 1:// 获取签到记录
					if (status) {
						// Clearing before addAll makes a month query replace the day's rows
						// instead of adding to them.
						if (signs.size() > 0) {
							signs.clear();
						}
						signs.addAll(Parser.getSigns(obj.getString("result")
								.toString()));
						if (signs != null) {
							// The first successful reply creates the adapter; later replies only
							// notify it that the list changed.
							if (signRecordListAdapter == null) {
								signRecordListAdapter = new SignRecordListAdapter(
										this, signs);
								lvSignRecord.setAdapter(signRecordListAdapter);
							} else {
								signRecordListAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A false status is only logged; the list keeps its previous rows.
						LogUtil.i("TAG", obj.getJSONObject("info").getString(
								"Msg"));
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	@OnClick({ R.id.tv_title_right, R.id.linear_back })
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_title_right:
				showMonthPicker();
				break;
			case R.id.linear_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showMonthPicker() {

		final AlertDialog dlg = new AlertDialog.Builder(UserSignRecordActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();

		// 设置窗口的内容页面,datepicker_layout.xml文件中定义view内容
		window.setContentView(R.layout.datepicker_layout);

		final DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);

		// 隐藏日期选择器中的第三列
		((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
				.getChildAt(2).setVisibility(View.GONE);

		// The picker starts at calendar's date; each change is written back to calendar and into
		// selectDate for the query.
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						calendar.set(year, monthOfYear, dayOfMonth);
						// monthOfYear is zero-based, so 1 is added. It is not zero-padded: index 2
						// becomes "3", unlike the two-digit month in today.
						selectDate = year + "/" + (monthOfYear + 1) + "/"
								+ dayOfMonth;
					}
				});

		// 为确认按钮添加事件,按所选月份查询签到记录
		RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the picker was never changed, today's full date is sent with GetType=mm.
				if ("".equals(selectDate)) {
					selectDate = today;
				}

				// GetType=mm asks for a whole month; dt carries the picked year, month and day.
				sendHttp("Attendance/GetAttendanceRecord.ashx?SaleID=" + userId
						+ "&GetType=mm&dt=" + selectDate + "&EID=" + EID, tag + 2);
				// The dialog closes right after sending, without waiting for the reply.
				dlg.cancel();
			}
		});
		// 为取消按钮添加事件
		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
}
