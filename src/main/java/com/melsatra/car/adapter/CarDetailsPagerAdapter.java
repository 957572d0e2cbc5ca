package com.melsatra.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsatra.car.R;
import com.melsatra.car.entity.CarImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 车辆详情图片
 */
public class CarDetailsPagerAdapter extends PagerAdapter {
	private List<CarImages> imgs;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public CarDetailsPagerAdapter(Context context, List<CarImages> imgs) {
		this.imgs = imgs;
		this.context = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caricon) // resource or drawable
				.showImageOnFail(R.drawable.caricon) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.displayImage(imgs.get(position).getImgPath(), imageView, options);  //显示网络图片
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
