/*
 * Pages through a list of image URLs, one full-size ImageView per page, loading each with the
 * shared ImageLoader. The public constructor uses the stretch-to-fill guide settings, while
 * subclasses pass their own placeholder and scale type to the protected constructor. ViewPager
 * creates pages in instantiateItem and removes them in destroyItem. isViewFromObject works because
 * the returned key is the view itself.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsatra.car.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 引导页，每个地址一页
 */
public class GuidePageAdapter extends PagerAdapter {
	private List<String> imgPaths;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/
	private ImageView.ScaleType scaleType;

	public GuidePageAdapter(Context context, List<String> imgPaths) {
		this(context, imgPaths, R.drawable.icon, ImageView.ScaleType.FIT_XY);
	}

	/** 其他图片翻页（车辆图片、订单照片）共用：无图时显示 emptyImage **/
	protected GuidePageAdapter(Context context, List<String> imgPaths, int emptyImage, ImageView.ScaleType scaleType) {
		this.imgPaths = imgPaths;
		this.context = context;
		this.scaleType = scaleType;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		// The placeholder appears both when a path is empty and when loading fails. Caching keeps
		// pages from being refetched as the pager destroys and recreates them.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyImage) // resource or drawable
				.showImageOnFail(emptyImage) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// 页数等于图片数，引导页的最后一页显示进入按钮
		return imgPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(scaleType);
		imageLoader.displayImage(imgPaths.get(position), imageView, options);  //显示网络图片
		// The page is added before returning because ViewPager expects instantiateItem to attach
		// the page to the container itself.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
