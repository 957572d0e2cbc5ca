/*
 * Shows one person's photo in a DragImageView. A non-empty photo extra is loaded through Universal
 * Image Loader. An empty one falls back to a built-in man or woman picture, chosen by the gender
 * extra.
 */
package com.melsatra.car.view;

import android.content.Intent;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.DragImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoAlbumActivity extends BaseActivity {

	@Override
	public int initView() {
		return R.layout.activity_photo_album;
	}

	String photo,gender;
	DragImageView ivPhoto;

	@Override
	public void initData() {
		ivPhoto = (DragImageView) findViewById(R.id.iv_photo_album);
		Intent intent=getIntent();
		photo=(String) intent.getSerializableExtra("photo");
		gender=(String) intent.getSerializableExtra("gender");
		setviews();
	}

	@Override
	public void setListener() {
	}
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private void setviews() {
		// The icon drawable is shown for an empty URI or a failed load, and loaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		// Both extras are expected to be non-null strings. Any gender value other than 男 gets the
		// woman picture.
		if (photo.equals("")) {
			if (gender.equals("男")) {
				ivPhoto.setImageResource(R.drawable.man);
			}else{
				ivPhoto.setImageResource(R.drawable.woman);
			}
		}else{
			imageLoader.displayImage(photo, ivPhoto,options);
		}
	}
}
