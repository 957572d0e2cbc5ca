/*
 * Shows the sales-analysis screen. initData opens a progress dialog and requests the analysis for
 * the current EID, and UpData parses the JSON reply and hands the first record to setData. setData
 * fills four text views, then animates the rest with Handler loops that re-post themselves: one
 * widens a bar toward a share of the reference bar, two step counters up to their totals. Each
 * loop also stops once the activity is finishing. The id field is part of the request tag and
 * selects the branch in UpData, where only the value 1 is handled.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Analysins;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllAnalysisActivity extends BaseActivity {

	@ViewInject(R.id.tv_shoukuan)
	TextView tvSk;
	@ViewInject(R.id.tv_chengjiao)
	TextView tvCj;
	@ViewInject(R.id.tv_all_price_over)
	TextView tvAllPriceOver;
	@ViewInject(R.id.tv_all_price)
	TextView tvAllPrice;
	@ViewInject(R.id.tv_new_customer)
	TextView tvNewCustomer;
	@ViewInject(R.id.tv_new_person)
	TextView tvNewPerson;
	@ViewInject(R.id.tv_new_sales_record)
	TextView tvNewSalesRrecord;
	@ViewInject(R.id.tv_new_opportunity)
	TextView tvNewOpportunity;
	@ViewInject(R.id.textView_title)
	TextView title;

	private List<Analysins> analysins;
	private int id = 1;

	/**
	 * Step counters for setData: shownCustNum counts up to the customer number, shownTrackingNum
	 * to the tracking number, and barWidth to the bar width.
	 */
	int shownCustNum = 0;
	int shownTrackingNum = 0;
	int barWidth = 0;
	int c = 0;

	@Override
	public int initView() {
		return R.layout.activity_all_analysis;
	}

	private String tag = "AllAnalysisActivity";

	@Override
	public void initData() {
		title.setText("销售分析");
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		// With id 1 the tag is "AllAnalysisActivity1".
		sendHttp(Global.ANALYSINS_URI + "EID=" + EID, tag + id);

	}

	@Override
	public void setListener() {

	}

	@OnClick({ R.id.iv_back, R.id.btn_sales_volume })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_sales_volume:
			startActivity(new Intent(AllAnalysisActivity.this,
					SalesVolumeActivity.class));

			break;
		}
	}

	@Override
	public void UpData(String json) {
		// Every reply ends the wait, whatever it holds.
		Tools.closeProgrtssDialog();
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			switch (id) {
			case 1:
				if (status.equals("success")) {
					// A missing key or bad JSON throws JSONException, which is caught below and
					// only printed, so the screen stays unfilled.
					analysins = Parser.analysins(obj.getString("result"));
					setData();

				} else {
					Tools.showInfo(this, obj.getString("result"));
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
		// Needs at least one entry in the list; only the first is shown.
		final Analysins analysin = analysins.get(0);
		String allPriceOver = analysin.getAllPriceOver();
		String allPrice = analysin.getAllPrice();
		tvAllPriceOver.setText(allPriceOver);
		tvAllPrice.setText(allPrice);
		tvNewOpportunity.setText(analysin.getOverOrderFormNum());
		tvNewSalesRrecord.setText(analysin.getCarNum());
		
		Tools.closeProgrtssDialog();

		// 去掉金额末尾的单位字符
		allPriceOver = allPriceOver.substring(0, allPriceOver.length() - 1);
		// Drops the last character, as the line above does: "120.5X" becomes "120.5", which
		// Double.valueOf must then parse.
		allPrice = allPrice.substring(0, allPrice.length() - 1);

		double DallpriceOver = Double.valueOf(allPriceOver);
		double Dallprice = Double.valueOf(allPrice);
		int cjwidth = tvCj.getMeasuredWidth();
		// With the reference bar 300 px wide, 30 collected and 120 in total, skwidth = (int)(300 *
		// 0.25) = 75.
		int skwidth = (int) (cjwidth * (DallpriceOver / Dallprice));
		// Compared after the last character is cut, so a total of "0" plus one character hides the
		// reference bar.
		if (allPrice.equals("0")) {
			tvCj.setVisibility(View.GONE);
		}
		Handler swidthhandle = new Handler();
		swidthhandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvSk.setWidth(barWidth);
				// barWidth grows by 2 from 0, so it is always even. The stop test therefore accepts
				// any value within 1 of skwidth.
				if (!(barWidth - 1 == skwidth || barWidth == skwidth || barWidth + 1 == skwidth) && !isFinishing()) {
					// For a 75 px target the widths 0, 2, … 74 are set; 74 is within one of 75, so
					// the loop stops there.
					barWidth = barWidth + 2;
					swidthhandle.postDelayed(this, 1);
				}
			}
		}, 1);

		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {

				tvNewCustomer.setText(shownCustNum + "");
				// This is parsed again on every step. The loop ends only when shownCustNum equals
				// the count exactly.
				int j = Integer.valueOf(analysin.getCustNum());
				if (shownCustNum != j && !isFinishing()) {
					shownCustNum++;
					handle.postDelayed(this, 1);
				}
			}
		}, 1);
		// Parsed once here, unlike the customer count, which is parsed on every step.
		final int trackingNum = Integer.valueOf(analysin.getTrackingNum());
		Handler handle2 = new Handler();
		// Starts 400 ms after setData, later than the other two loops.
		handle2.postDelayed(new Runnable() {
			@Override
			public void run() {

				tvNewPerson.setText(shownTrackingNum + "");
				if (shownTrackingNum != trackingNum && !isFinishing()) {
					shownTrackingNum++;
					// Re-posts through handle, not handle2; both Handlers were created in this
					// same call, so they share its looper and the steps still run on that thread,
					// 40 ms apart.
					handle.postDelayed(this, 40);
				}
			}
		}, 400);
	}

}
