/*
 * Feeds a home-page carousel that behaves as endless. getCount reports Integer.MAX_VALUE whenever
 * there are images, and instantiateItem maps any page index back onto the list with a modulo.
 * Pages are plain ImageViews loaded from each image's URL, with banner1 shown while the URL is
 * empty or when loading fails.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsatra.car.R;
import com.melsatra.car.entity.MainImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 首页轮播图，页数很大，按 position % size 取图，自动翻页时无需回到第一页
 */
public class MainImagesPagerAdapter extends PagerAdapter {
	private List<MainImages> mainImages;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public MainImagesPagerAdapter(Context context, List<MainImages> mainImages) {
		this.mainImages = mainImages;
		this.context = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner1) // resource or drawable
				.showImageOnFail(R.drawable.banner1) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// 没有图片时不显示任何页
		if (mainImages == null || mainImages.size() == 0) {
			return 0;
		}
		// Example: with 3 images, page 7 shows image 7 % 3 = 1, so the pager can keep advancing
		// without wrapping back to page 0.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The modulo is not reached with an empty list, since getCount returns 0 for a null or
		// empty list and no page is created then.
		MainImages mainImage = mainImages.get(position % mainImages.size());
		imageLoader.displayImage(mainImage.getImageUrl(), imageView, options);  //显示网络图片
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
