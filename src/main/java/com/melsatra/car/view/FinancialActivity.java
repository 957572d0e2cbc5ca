/*
 * Shows sales income for a date range as a per-car list, a total and a doughnut chart. initData
 * asks for the range from the first day of the current month through today. Picking either end of
 * the range in the date picker asks again with the new bounds. UpData parses a JSON reply, and
 * setData takes the car sales of the first FinanceList, fills the list adapter, and builds the
 * chart from getMulDataset and getMulRenderer. getMulRenderer reads the carSales field, so it must
 * run only after setData has set it.
 */
package com.melsatra.car.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CarFinancialListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.FinanceList;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class FinancialActivity extends BaseActivity{

	@ViewInject(R.id.linear_graphical_view)LinearLayout linearGraphicalView;
	@ViewInject(R.id.lv_all_car_list)ListView lvAllCarList;
	@ViewInject(R.id.tv_from_date)TextView tvFromDate;
	@ViewInject(R.id.tv_to_date)TextView tvToDate;
	@ViewInject(R.id.tv_all_financial)TextView tvAllFinancial;
	@ViewInject(R.id.textView_title)TextView title;
	
	static final int DATE_DIALOG_ID = 0;
	/**
	 * No code here changes it, so the switch in UpData always takes case 1.
	 */
	private int id = 1;
	
	/**
	 * dateId records which end the open picker edits: 1 for the start, 2 for the end.
	 */
	private int mYear,dateId;
	/** The year of each end of the range, kept apart so that a range may span a new year. */
	private int fromYear, toYear;
	private int mMonth;
	private int mDay;
	String dataYear = "年";
	String dataMonth = "月";
	String dataDay = "日";
	private StringBuilder builder = new StringBuilder();
	private String tag = "FinancialActivity";
	private List<FinanceList> financeList;
	private List<FinanceList.CarSales> carSales;

	private GraphicalView pieView;
	/**
	 * Eleven colors, but getMulRenderer picks them with i % 10, so only the first ten are reached.
	 */
	int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA,
			Color.RED, Color.LTGRAY, Color.LTGRAY, Color.MAGENTA, Color.YELLOW,
			Color.CYAN, Color.BLACK,  Color.DKGRAY };
	
	@Override
	public int initView() {
		return R.layout.activity_financial;
	}

	@Override
	public void setListener() {
	}
	@Override
	public void initData() {
		title.setText("统计");
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		fromYear = toYear = mYear;
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Labels show month-day without a year, so month index 5 and day 17 show 6-1 and 6-17; the
		// years are kept in fromYear and toYear.
		tvFromDate.setText((mMonth+1)+"-"+1);
		tvToDate.setText((mMonth+1)+"-"+mDay);
		String begintime = mYear+"-"+(mMonth+1)+"-"+1;//数据传到后台请求
		String endtime = mYear+"-"+(mMonth+1)+"-"+mDay;
		sendHttp("FinanceList.ashx?begintime="+begintime+"&endtime="+endtime+"&EID="+EID, tag+1);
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
					financeList = Parser.financeList(obj.getString("result"));
					setData();
				} else {
					Tools.showInfo(this, obj.getString("result"));
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void setData() {

		// With no FinanceList, carSales is cleared so a list left from an earlier reply is not
		// charted.
		if(financeList !=  null&&financeList.size() >0){
			carSales = financeList.get(0).getCarSales();
		} else {
			carSales = null;
		}
		// An empty or missing list only shows a notice and leaves the previous list and chart on
		// screen.
		if(carSales != null && carSales.size() != 0){
			CarFinancialListAdapter adapter = new CarFinancialListAdapter(this, carSales);
			lvAllCarList.setAdapter(adapter);
			Tools.closeProgrtssDialog();
			
			// Titles and values are parallel arrays: index i holds car i's name and its price,
			// parsed with Double.valueOf.
			double[] data = new double[carSales.size()];
			String[] titles = new String[carSales.size()];
			for(int i = 0; i < carSales.size(); i++){
				double price = Double.valueOf(carSales.get(i).getPrice());
				data[i] = price;
				if(!TextUtils.isEmpty(carSales.get(i).getCarName())){
					titles[i] = carSales.get(i).getCarName();
				}else{
					// A car with an empty name gets a placeholder label so every slice has a
					// title.
					titles[i] = "暂无名称";
				}
				
			}
			// The total comes from the first ALLPrice entry of the first FinanceList, not from
			// summing the prices above.
			tvAllFinancial.setText("总收入："+financeList.get(0).getALLPrice().get(0).getALLPriceofDay());
			pieView = ChartFactory.getDoughnutChartView(this, getMulDataset(titles, data),
					getMulRenderer());
			// The old chart is removed first, so the container holds one chart after each new
			// range loads.
			linearGraphicalView.removeAllViews();
			linearGraphicalView.addView(pieView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			
		}else {
			Tools.closeProgrtssDialog();
			Tools.showInfo(FinancialActivity.this, "暂无数据");
		}
	
	}

	@OnClick({R.id.tv_to_date,R.id.tv_from_date,R.id.tv_financial_all_income,R.id.iv_back})
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.tv_from_date:
			dateId = 1;
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tv_to_date:
			dateId = 2;
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tv_financial_all_income:
			startActivity(new Intent(FinancialActivity.this,AllFinancialActivity.class));
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
	/*** 表格数据填充**/
public 	MultipleCategorySeries getMulDataset(String[] titles, double[] data) { 
		
		// All cars go into one category, so the doughnut has a single ring with one slice per car.
		MultipleCategorySeries series = new MultipleCategorySeries("title");
		
		series.add(titles, data);
		
		return series;
	}/*** 渲染器**/
	public 	DefaultRenderer getMulRenderer() {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setAntialiasing(true);
		renderer.setShowLegend(false); // 不显示右边的legend
		renderer.setZoomEnabled(true); // 设置整个统计图是否可以缩放
		renderer.setLabelsTextSize(20);
		renderer.setLabelsColor(Color.BLUE); // 设置标签的颜色
		renderer.setPanEnabled(true); // 设置是否可以平移
		renderer.setDisplayValues(true); // 数据点是否显示值
		renderer.setClickEnabled(true);
		
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
	    renderer.setApplyBackgroundColor(false);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		// This later call overrides the blue set above, so labels are drawn in red.
		renderer.setLabelsColor(Color.RED);  // 设置标签的颜色
		
		// One renderer per slice, matched to the titles by index; with 12 cars, slice 10 reuses
		// blue and slice 11 reuses green.
		for (int i = 0; i < carSales.size(); i++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors[i % 10]); // 这里循环使用颜色
			renderer.addSeriesRenderer(seriesRenderer);
		}
		return renderer;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		 // Both ends of the range share this one dialog; Android creates it on the first
		 // showDialog and reuses it, so its starting date is read once.
		 switch (id) {
		 case DATE_DIALOG_ID:
			 dialog = new DatePickerDialog(FinancialActivity.this, mDateSetListener, mYear, mMonth, mDay);
			 break;
		}
		return dialog;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// After a pick, these fields hold the last chosen date for either end, not today.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};
	/**
	 * 更新数据的方法
	 */
	private void updateDisplay() {
		builder.delete(0, builder.length());
		builder.append(mYear).append("-").append((mMonth + 1)).append("-").append(mDay);
		String date = (mMonth + 1)+"-"+mDay;
		// Only the chosen end changes; the other end keeps its label text and year.
		if(dateId ==1 ){
			tvFromDate.setText(date);
			fromYear = mYear;
		}else if(dateId == 2){
			tvToDate.setText(date);
			toYear = mYear;
		}
		String fDate = tvFromDate.getText().toString();
		String tDate = tvToDate.getText().toString();
		// Each stored year is joined to its label, so a start of 12-20 in year Y and an end of 1-5
		// in year Y+1 send begintime=Y-12-20 and endtime=(Y+1)-1-5. No progress dialog is shown
		// for this request.
		sendHttp("FinanceList.ashx?begintime="+fromYear+"-"+fDate+"&endtime="+toYear+"-"+tDate+"&EID="+EID, tag+2);
	}
}
