/*
 * Shows a swipeable set of images from the String[] passed under the "imagepath" extra. It opens
 * at the index given under the "positon" extra, or 0 if that extra is absent, and the back button
 * finishes.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.ImgPathPagerAdapter;
import com.melsatra.car.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ImagePathActivity extends BaseActivity {

	@ViewInject(R.id.viewpager_imgpath)ViewPager vpImgpath;
	@ViewInject(R.id.textView_title)TextView title;
	String[] ImgOPathsList;
	@Override
	public int initView() {
		return R.layout.activity_imgpath;
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
		Intent intent=getIntent();
		int positon =intent.getIntExtra("positon", 0);
		// The cast needs the extra to have been put as a String[].
		ImgOPathsList=(String[])intent.getSerializableExtra("imagepath");
		ImgPathPagerAdapter imgadapter=new ImgPathPagerAdapter(this, ImgOPathsList);
		vpImgpath.setAdapter(imgadapter);
		// setCurrentItem comes after setAdapter because a ViewPager with no adapter ignores the
		// jump.
		vpImgpath.setCurrentItem(positon);
	}
	@OnClick({R.id.iv_back})
	public void onclick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
