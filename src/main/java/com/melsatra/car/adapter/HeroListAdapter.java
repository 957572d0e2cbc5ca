/*
 * Fills a leaderboard of salespeople. Each row shows a 1-based rank, the name, a network photo,
 * and one metric picked by the hero's ranking type. The top three positions get a medal and their
 * own triangle drawable, and later rows hide the medal. Rows are reused through a ViewHolder in
 * the view tag, and any exception while filling a row goes to ExceptionUtil instead of being
 * thrown.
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
import com.melsatra.car.entity.Hero;
import com.melsatra.car.utils.ExceptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;
import java.util.List;

public class HeroListAdapter extends BaseAdapter {
	private List<Hero> Heros;
	private Context context;
	private LayoutInflater inflter;
	/**
	 * The shared Universal Image Loader instance, initialised with a default configuration in the
	 * constructor.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/

	public HeroListAdapter(Context context, List<Hero> Heros) {
		this.Heros = Heros;
		this.context = context;
		inflter = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

		// Empty image URIs and failed loads show icon_holder.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_holder) // resource or drawable
				.showImageOnFail(R.drawable.icon_holder) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return Heros.size();
	}

	@Override
	public Object getItem(int position) {
		return Heros.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its views looked up; the holder is then read from the
		// tag for new and recycled rows alike.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflter.inflate(R.layout.item_hero, null);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvRankName = (TextView) convertView.findViewById(R.id.tv_rank_name);
			holder. tvRankNum= (TextView) convertView.findViewById(R.id.tv_rank_num);

			holder.ivPhoto=(ImageView) convertView.findViewById(R.id.iv_user_photo);
			holder.ivList=(ImageView) convertView.findViewById(R.id.iv_list);

			holder.ivRank=(ImageView) convertView.findViewById(R.id.iv_rank);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		try {
			Hero hero=Heros.get(position);
			holder.tvName.setText(hero.getSaleName()+"");
			// The rank is the position plus one, so position 0 shows 1.
			holder.tvRank.setText((position+1) +"");

			imageLoader.displayImage(hero.getImgPath(), holder.ivPhoto,options);  //显示网络图片


			// The medal is made visible again for positions 0 to 2 because a row recycled from
			// position 3 or later comes back with it set to GONE.
			if (position==0){
				holder.ivRank.setVisibility(View.VISIBLE);
				holder.ivRank.setImageResource(R.drawable.hero_one);
				holder.ivList.setImageResource(R.drawable.hero_sanjiao01);
			}else if (position==1){
				holder.ivRank.setVisibility(View.VISIBLE);
				holder.ivRank.setImageResource(R.drawable.hero_two);
				holder.ivList.setImageResource(R.drawable.hero_sanjiao02);
			}else if (position==2){
				holder.ivRank.setVisibility(View.VISIBLE);
				holder.ivRank.setImageResource(R.drawable.hero_three);
				holder.ivList.setImageResource(R.drawable.hero_sanjiao03);
			}else{
				holder.ivList.setImageResource(R.drawable.hero_sanjiao04);

				holder.ivRank.setVisibility(View.GONE);
			}


			// The type is compared with the UTF-8 URL-encoded form of each label, so getType must
			// hold the encoded string, not the plain text, to match.
			String saletype= URLEncoder.encode("销售排行","UTF-8");
			String tracktype= URLEncoder.encode("跟踪客户排行","UTF-8");
			String addtype= URLEncoder.encode("登记客户排行","UTF-8");


			// A type matching none of the three leaves the metric label and value as they were,
			// which on a recycled row is the earlier row's text. A null type throws and is handled
			// in the catch.
			if(hero.getType().equals(saletype)){
				//订单
				holder.tvRankName.setText("销售金额：");
				holder.tvRankNum.setText(hero.getOFPrice()+"");
			}else if(hero.getType().equals(tracktype)){
                //跟踪单
				holder.tvRankName.setText("跟踪客户次数：");
				holder.tvRankNum.setText(hero.getTrackNumber()+"");

			}else if(hero.getType().equals(addtype)){
				//客户
				holder.tvRankName.setText("登记客户人数：");
				holder.tvRankNum.setText(hero.getAddNumber()+"");

			}

		} catch (Exception e) {
			// The partly filled row is still returned, so the list goes on drawing.
			ExceptionUtil.handleException(e);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvRank, tvName, tvRankName, tvRankNum;
		ImageView ivPhoto,ivRank,ivList;
	}

}
