/*
 * Shows a sales summary passed in through the launching Intent: a total count, one block per car
 * with its picture, name and price, a salesperson table backed by its own list adapter, and a bar
 * chart of daily sales. initData pulls the serialized CarSalesList and hands off to setViews,
 * which builds every view by hand into two layout containers and closes the loading dialog. The
 * chart path runs from setViews to dataset for the points, then to xychar for axes and styling,
 * then to AChartEngine's bar chart view.
 */
package com.melsatra.car.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.EverCarListviewAdpter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.CarSalesList;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Every view except the injected containers and labels is created in code on each setViews call.
 */
public class CarSalesActivity extends BaseActivity {
	@ViewInject(R.id.tv_sales_all_carNum)
	TextView tvSalesAllCarNum;
	@ViewInject(R.id.linear_car_sales)
	LinearLayout linearCarSales;
	@ViewInject(R.id.linear_zhu_zhuang_tu)
	LinearLayout linear;
	private CarSalesList carSales;
	private List<CarSalesList.SalesOfDay> salesOfDays;
	private DisplayImageOptions options;  
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@ViewInject(R.id.textView_title)
	TextView title;
	/**
	 * Chart x positions, filled in setViews with 1 through the day count plus two.
	 */
	int[] xLable;
	@Override
	public int initView() {
		return R.layout.activity_car_sales;
	}

	@Override
	public void initData() {
		// Null when the extra is absent; setViews then skips all content and only closes the
		// dialog.
		carSales = (CarSalesList) getIntent().getSerializableExtra("carSales");
		setViews();
	}

	@Override
	public void setListener() {
		
	}
	private void setViews()
	{
		// Opened before any view work; it is closed after the per-car loop and again at the end of
		// setViews.
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		title.setText("汽车销量");
		// ImageLoader is a process-wide singleton; it gets a default configuration here, before
		// the first displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shared by every car picture: it falls back to the icon drawable when the URI is empty or
		// loading fails, and it caches in memory and on disc.
		options=new DisplayImageOptions.Builder()  
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.cacheInMemory(true)
		.cacheOnDisc(true) 
		.build();  
		if (carSales!=null) {
			tvSalesAllCarNum.setText(carSales.getSalesAllCarNum()+"辆");
			linearCarSales.setOrientation(LinearLayout.VERTICAL);
			// One params object is shared by every child view built below: fill parent in both
			// directions with weight 1. The three cells of a row split the width equally, and each
			// ListView takes an equal weighted share of the vertical container.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1);
			List<CarSalesList.CarSales> carSale=carSales.getSales();
			if (carSale!=null) {
				// Each car adds three children to linearCarSales in this order: a photo, name and
				// price row, a column header row, and a ListView of its salespeople. With two cars
				// the container holds six children.
				for (int i = 0; i < carSale.size(); i++) {
					CarSalesList.CarSales car=carSale.get(i);
					LinearLayout layout01=new LinearLayout(this);
					layout01.setOrientation(LinearLayout.HORIZONTAL);
					ImageView carPhoto=new ImageView(this);
					carPhoto.setPadding(8, 8, 8, 8);
					// Loads asynchronously into the ImageView; an empty or failing path shows the
					// icon set in options.
					imageLoader.displayImage(car.getCarPath(),carPhoto, options);
					carPhoto.setLayoutParams(param);
					TextView tvCarName=new TextView(this);
					tvCarName.setText(car.getCarName());
					tvCarName.setLayoutParams(param);
					TextView tvCarPrice=new TextView(this);
					tvCarPrice.setText(car.getALLPrice());
					tvCarPrice.setLayoutParams(param);
					tvCarName.setGravity(Gravity.CENTER);
					tvCarPrice.setGravity(Gravity.CENTER);
					layout01.addView(carPhoto);
					layout01.addView(tvCarName);
					layout01.addView(tvCarPrice);
					linearCarSales.addView(layout01);
					LinearLayout layout02=new LinearLayout(this);
					layout02.setOrientation(LinearLayout.HORIZONTAL);
					TextView tvName=new TextView(this);
					TextView tvNum=new TextView(this);
					TextView tvPrice=new TextView(this);
					tvName.setText("业务员");
					tvNum.setText("数量");
					tvPrice.setText("金额");
					tvName.setTextSize(18f);
					tvNum.setTextSize(18f);
					tvPrice.setTextSize(18f);
					tvName.setLayoutParams(param);
					tvNum.setLayoutParams(param);
					tvPrice.setLayoutParams(param);
					tvName.setGravity(Gravity.CENTER);
					tvNum.setGravity(Gravity.CENTER);
					tvPrice.setGravity(Gravity.CENTER);
					layout02.addView(tvName);
					layout02.addView(tvNum);
					layout02.addView(tvPrice);
					// Six pixels of bottom padding separate the header row from the list below it.
					layout02.setPadding(0, 0, 0, 6);
					linearCarSales.addView(layout02);
					ListView lvEverCar=new ListView(this);
					lvEverCar.setLayoutParams(param);
					List<CarSalesList.CarSales.EverCar> everCar=car.getEverCar();
					// Each car's salesperson entries get their own adapter and ListView, so the
					// lists don't share data.
					EverCarListviewAdpter adapter=new EverCarListviewAdpter(this, everCar);
					lvEverCar.setAdapter(adapter);
					linearCarSales.addView(lvEverCar);
				}
				Tools.closeProgrtssDialog();
			}
			salesOfDays=carSales.getSalesOfDay();
			//柱状图的设置
			if (salesOfDays!=null && salesOfDays.size() > 0) {
				
				// x is the number of axis slots, two more than the days; y is the day count and
				// also the y label count. With 3 days, x = 5 and y = 3.
				int x=salesOfDays.size()+2;
				int y=salesOfDays.size();
				double[] yLable = new double[y];
				double[] minmax = new double[4];
				xLable = new int[x];
				// Fills xLable with 1 through x, e.g. {1, 2, 3, 4, 5} for 3 days; k only holds x
				// for the loop bound.
				for (int i = 1,k=x; i < k+1; i++) {
					xLable[i-1]=i;
				}
				minmax[0]=0;//x轴最小值
				// Equals x, because the last slot holds x.
				minmax[1]=xLable[x-1];//x轴最大值
				minmax[2]=0;//y轴最小值
		        for (int i = 0; i < y; i++) {
		        	String text=salesOfDays.get(i).getALLPriceofDay();
		        	// Drops the last character of the day total before parsing, so "1500" followed
		        	// by one unit character becomes 1500.0. An empty string or a non-numeric
		        	// remainder throws, and nothing in this method catches it.
		        	double salesPrice=Double.valueOf(text.substring(0, text.length()-1));
		        	 yLable[i] = salesPrice;
				}
		        // Starting from the first value is valid because the guard above ensures at least
		        // one day.
		        double maxPrice=yLable[0];
                for (int i = 0; i < yLable.length; i++) {
					if (yLable[i]>maxPrice) {
						maxPrice=yLable[i];
					}
				}
                // With values 800, 1500 and 1200, the y range becomes 0 to 1500, so the tallest
                // bar reaches the top.
                minmax[3]=maxPrice;
			    // Bars sit at x = 1 through y; the two trailing xLable entries get no data and
			    // only widen the axis.
			    XYMultipleSeriesDataset dataset = dataset(yLable,xLable);
                XYMultipleSeriesRenderer renderer=xychar(x, y,minmax,true);
                // Built with the application context and added so that it fills the chart
                // container.
                GraphicalView mChartView =ChartFactory.getBarChartView(this.getApplicationContext(), dataset, renderer, BarChart.Type.DEFAULT);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                linear.addView(mChartView,params);
			}
		}
		// Also closed when there was no sales data to build.
		Tools.closeProgrtssDialog();
	}
	/**
	 * @param x y表示有多少个序列
	 * */
	  public XYMultipleSeriesDataset dataset(double[] yLable,int[] xLable) {
	        // Pairs value j with x position xLable[j] in one series; xLable must be at least as
	        // long as yLable, which setViews ensures by making it two longer.
	        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	        XYSeries series = new XYSeries("销量");
	        for (int j = 0; j < yLable.length; j++) 
	        {
	            series.add(xLable[j], yLable[j]);
	        }
	        dataset.addSeries(series);
	        return dataset;
	    }
	  /**
	   * @param x y表示有多少个序列;minmax是有四个参数,第一个表示最小x值，第二个表示第大x值，第三个表示最小y值，第四个表示最大y值
	   * */
	   public XYMultipleSeriesRenderer xychar(int x,int y,double[] minmax,boolean isperpendicular) {
	        // Styles a single series: the x and y label counts come from x and y. Pan, zoom and
	        // clicks are turned off so the chart stays fixed, and values are printed on the bars.
	        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	        XYSeriesRenderer r = new XYSeriesRenderer();
	                            r.setColor(Color.parseColor("#ffcc99"));
	                            r.setPointStyle(PointStyle.SQUARE);
	                   renderer.addSeriesRenderer(r);
	                   renderer.setXLabels(x);
	                   renderer.setYLabels(y);
	                   // setRange below sets all four bounds from minmax, replacing this x maximum
	                   // with minmax[1].
	                   renderer.setXAxisMax(x-0.5);
	                   renderer.setAxesColor(Color.GRAY);
	                   renderer.setXLabelsAlign(Paint.Align.CENTER);
	                   renderer.setYLabelsAlign(Paint.Align.LEFT);
	                   renderer.setShowGrid(true);
	                   renderer.setShowAxes(true);
	                   renderer.setBarSpacing(0.2);
	                   renderer.setInScroll(false);
	                   renderer.setPanEnabled(false, false);
	                   renderer.setClickEnabled(false);
	                   renderer.setZoomEnabled(false);
	                   renderer.setPanEnabled(false);
	                   renderer.setZoomRate(1f);
	                   // Prints each bar's value above it, so the exact daily total is visible
	                   // without axis reading.
	                   renderer.setDisplayValues(true);
	                   renderer.setXLabelsColor(Color.GRAY);
	                   renderer.setYLabelsColor(0,Color.GRAY);
	                   renderer.setLabelsTextSize(20);
	                   int length = renderer.getSeriesRendererCount();
	                   renderer.setLabelsColor(Color.RED);
	                    //设置图例的字体大小
	                   renderer.setLegendTextSize(20);
	                   renderer.setRange(minmax);
	                   renderer.setMarginsColor(0x888888);
	                   for (int i = 0; i < length; i++) {
	                        SimpleSeriesRenderer ssr = renderer.getSeriesRendererAt(i);
	              }
	        return renderer;
	    }

	@OnClick({R.id.iv_back})
	public void onclick(View view)
	{
		// Only the back arrow is bound; it closes the screen.
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
