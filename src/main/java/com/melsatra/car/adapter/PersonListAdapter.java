/*
 * Lists staff members with avatar, name, phone and position, one Person per row. Text fields are
 * set directly on each bind. The avatar URL goes to the shared ImageLoader, which shows
 * icon_holder for missing or failed images and caches results in memory and on disc. Row views are
 * recycled through a ViewHolder in the view tag.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.entity.Person;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 人员列表：头像、姓名、电话、职位
 */
public class PersonListAdapter extends BaseAdapter {
	private List<Person> persons;
	private Context context;
	private LayoutInflater inflter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public PersonListAdapter(Context context, List<Person> persons) {
		this.persons = persons;
		this.context = context;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_holder) // resource or drawable
				.showImageOnFail(R.drawable.icon_holder) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates item_person_list and looks up its four views; reused rows take
		// the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_person_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_person_phone);
			holder.tvJob = (TextView) convertView.findViewById(R.id.tv_person_job);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_person_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Person person = persons.get(position);
		holder.tvName.setText(person.getSaleName());
		holder.tvPhone.setText(person.getSalePhone());
		holder.tvJob.setText(person.getSaleJob());
		// Called on every bind, including recycled rows, so the reused ImageView is given this
		// person's URL rather than keeping the previous row's avatar.
		imageLoader.displayImage(person.getImgPath(), holder.ivPhoto, options);  //显示网络图片
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvPhone, tvJob;
		ImageView ivPhoto;
	}
}
