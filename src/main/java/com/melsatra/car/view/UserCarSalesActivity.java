/*
 * Shows sales figures passed in the Intent as a UserCarSalesList: the total car count, an
 * expandable list of sales, and an AChartEngine bar chart of the daily totals. setViews does all
 * the work in one pass between opening and closing a progress dialog; dataset turns the daily
 * values into one series, and xychar builds the renderer. xychar reads salesOfDays for the text
 * labels under the bars, so that field must be set first. Nothing is fetched here, and a missing
 * extra leaves only the title filled in.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CarSalesExpandListviewAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.UserCarSalesList;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 用户销量统计
 */
public class UserCarSalesActivity extends BaseActivity {
	@ViewInject(R.id.textView_title)TextView title;
	@ViewInject(R.id.tv_sales_all_carNum)TextView tvSalesAllCarNum;
	@ViewInject(R.id.linear_zhu_zhuang_tu) LinearLayout linear;
	@ViewInject(R.id.lv_car_sales)ExpandableListView expandlvCarSales;
	/**
	 * Set in setViews before the chart is built; xychar reads it directly for the x labels.
	 */
	private List<UserCarSalesList.SalesOfDay> salesOfDays;
	private List<UserCarSalesList.Sales> Sales;
	private UserCarSalesList userCarSales;
	/**
	 * Holds 1 to n+2 for n days; only the first n are paired with values, and the last one sets
	 * the x range.
	 */
	int[] xLable;//横坐标
	@Override
	public int initView() {
		return R.layout.activity_user_car_sales;
	}
	@Override
	public void initData() {
		Intent intent = getIntent();
		userCarSales = (UserCarSalesList) intent.getSerializableExtra("userCarSales");
		setViews();
	}
	@Override
	public void setListener() {
	}
	private void setViews() {
		Tools.showProgrtssDialog(UserCarSalesActivity.this, "正在努力加载数据...");
		title.setText("销量");
		if (userCarSales!=null) {
			tvSalesAllCarNum.setText(userCarSales.getSalesAllCarNum()+"辆");
			Sales = userCarSales.getSales();
			if (Sales==null||Sales.size()==0) {
				
			}else {
				CarSalesExpandListviewAdapter adapter = new CarSalesExpandListviewAdapter(UserCarSalesActivity.this, Sales);
				expandlvCarSales.setAdapter(adapter);
			}
			
			salesOfDays = userCarSales.getSalesOfDay();
			if (salesOfDays==null||salesOfDays.size()==0) {
			}else {
				// The two extra slots leave room after the last bar: with 5 days, x is 7, xLable
				// holds 1 to 7, the x range runs from 0 to 7, and the bars sit at 1 to 5.
				int x = salesOfDays.size()+2;//横坐标总个数
				int y = salesOfDays.size();//纵坐标总个数
				double[] minmax = new double[4];
				xLable = new int[x];
				for (int i = 1; i < x+1; i++) {
					xLable[i-1] = i;
				}
				minmax[0] =0;
				minmax[1] = xLable[x-1];
				minmax[2] = 0;
				double[] yLable = new double[y];		
				for (int i = 0; i < yLable.length; i++) {
					// Each day's total is a string; one that does not parse as a number throws
					// NumberFormatException, which is not caught here.
					double value =Double.valueOf(salesOfDays.get(i).getALLPriceofDay()) ;//纵坐标值
					yLable[i] = value; 
				}
				// The tallest day becomes the top of the y range, with 0 as the bottom, so every
				// bar fits: for totals 3, 8 and 5 the axis runs from 0 to 8.
				double maxY = yLable[0];
				for (int i = 0; i < yLable.length; i++){
					if(yLable[i]>maxY){
							maxY =yLable[i] ;
					}
				}
				minmax[3] = maxY;
				
				double d=yLable[0];
				for(int i=0;i<yLable.length;i++){
					if(d>i){
						d=yLable[i];
					}
				}
				GraphicalView mChartView =ChartFactory.getBarChartView(getApplicationContext(), dataset(yLable,xLable), xychar(x, y, minmax, true),BarChart.Type.DEFAULT);
				linear.addView(mChartView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
			}
		}
		Tools.closeProgrtssDialog();
	}
	
    public XYMultipleSeriesDataset dataset(double[] yLable,int[] xLable) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        String title;
        XYSeries series;
        title="销量";
        series= new XYSeries(title);
         // Pairs value j with x position j+1, so the first day's bar stands at 1, matching the
         // text label that xychar places at i+1.
         for(int j=0;j<yLable.length;j++){
                series.add(xLable[j],yLable[j]);
           }
         dataset.addSeries(series);
        return dataset;
    }
 
    public XYMultipleSeriesRenderer   xychar(int x,int y,double[]range,boolean f){
    XYMultipleSeriesRenderer  renderer= new XYMultipleSeriesRenderer();//整个画布  
    XYSeriesRenderer xyRenderer;
  
            xyRenderer = new XYSeriesRenderer();
            xyRenderer.setColor(Color.parseColor("#ffcc99"));
            xyRenderer.setPointStyle(PointStyle.SQUARE);//点样式
            renderer.addSeriesRenderer(xyRenderer);
            
    // x and y set how many numeric labels each axis gets; the x count is replaced by 0 further
    // down.
    renderer.setXLabels(x);//X轴数
    renderer.setYLabels(y);//Y轴数
    renderer.setXAxisMax(x-0.5);//X轴最大值（为防止overlap，要减0.5）
    renderer.setAxesColor(Color.GRAY);//设置坐标轴颜色
    renderer.setXLabelsAlign(Paint.Align.CENTER);//设置X轴刻度与线中间对齐
    renderer.setYLabelsAlign(Paint.Align.LEFT);//设置Y轴刻度线与左边对齐
    renderer.setShowGrid(true);//是否出现网格 
    renderer.setShowAxes(true);//是否显示坐标系轴
    renderer.setBarSpacing(0.2);//直条间距
    renderer.setInScroll(false);
    renderer.setPanEnabled(false, false);// 设置整个界面上下左右不能移动
    renderer.setClickEnabled(false);//设置点不能被点击
    renderer.setZoomEnabled(false);//设置图表不能被缩小放大
    renderer.setPanEnabled(false);//图表不能左右移动
    renderer.setZoomRate(1);//缩放的scureFactor因子数
    renderer.setDisplayValues(true);//单个条上的对应数值显示

    // With zero numeric x labels, only the date text labels added below are drawn under the bars.
    renderer.setXLabels(0);
    
  
     for (int i = 0; i < salesOfDays.size(); i++) {
    	 renderer.setXLabels(0);
    	 renderer.setXLabelsAngle(-45);//设置X轴label倾斜角度
 	     renderer.addXTextLabel(i+1, salesOfDays.get(i).getOFCreatTime());
 	     
 	}
     renderer.setXLabelsColor(Color.GRAY);
     renderer.setYLabelsColor(0, Color.GRAY);
	 renderer.setFitLegend(true);
     
    renderer.setLabelsTextSize(20);//刻画度数字的字体大小
    
    int length = renderer.getSeriesRendererCount();//获取系列渲染器个数
    renderer.setLabelsColor(Color.RED);//设置刻度数字颜色
    renderer.setLegendTextSize(20);//显示图例数字大小
    // setRange writes both axis limits, so because it comes after setXAxisMax the x maximum ends
    // at range[1] rather than x-0.5.
    renderer.setRange(range);//设置屏幕范围
    // The alpha byte is zero, so the margins are fully transparent.
    renderer.setMarginsColor(0x00888888);
          for (int i = 0; i < length; i++) {
              renderer.getSeriesRendererAt(i);
        }
    
    
        return renderer;
    }

    
	@OnClick({R.id.iv_back})
	public void onclick(View view){
		switch (view.getId()) {
		//返回
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	
}
