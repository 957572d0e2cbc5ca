/*
 * Shows the customers due for tracking as list rows with name, phone, next tracking time and
 * content, and an avatar. getView reuses rows through a ViewHolder kept in the view tag. Glide
 * fetches the avatar when the customer has an image path; otherwise the avatar is chosen from the
 * customer's sex. The constructor also initialises the shared Universal Image Loader instance with
 * a default configuration and builds its display options.
 */
package com.melsatra.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.custom.RoundImageView;
import com.melsatra.car.entity.Customer;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 跟踪列表
 */
public class CustomerTrackListAdapter extends BaseAdapter {
    private List<Customer> customers;
    private Context context;
    private LayoutInflater inflter;
    /**
     * ImageLoader.getInstance returns one process-wide instance, so every adapter that calls init
     * on it shares the same loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;/*实例化DisplayImageOptions并设置必要的选项*/
    public CustomerTrackListAdapter(Context context, List<Customer> customers) {
        this.customers = customers;
        this.context = context;
        inflter = LayoutInflater.from(context);
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));  // 初始化 ImageLoader

        // Empty URIs and failed loads fall back to the man drawable, and results may be cached in
        // memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.man) // resource or drawable
                .showImageOnFail(R.drawable.man) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        // A null list throws here, and changes to the list appear only after notifyDataSetChanged.
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row does the view lookups; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflter.inflate(R.layout.item_customer_track_list, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_track_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_track_phone);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_track_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_track_time);
            holder.ivPhoto = (RoundImageView) convertView.findViewById(R.id.iv_track_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Customer customer = customers.get(position);
        // Name and phone are set on every bind, so a recycled row never keeps the previous
        // customer's values.
        holder.tvName.setText(customer.getCustName());
        holder.tvPhone.setText(customer.getCustPhone());
        // TextUtils.isEmpty treats null and "" alike, so either one empties the next-track time,
        // which a recycled row would otherwise keep. The content check below works the same way.
        if(!TextUtils.isEmpty(customer.getTrackNextTime())){
            holder.tvTime.setText(customer.getTrackNextTime());
        }else{
            holder.tvTime.setText("");
        }
        if(!TextUtils.isEmpty(customer.getTrackNextContent())){
            holder.tvContent.setText(customer.getTrackNextContent());
        }else{
            holder.tvContent.setText("");
        }
        String imgPath = customer.getCustImg();
        // Glide shows the man drawable while the image loads and if the load fails. It ties the
        // request to the image view, so a later bind of the same row cancels the older request.
        if (!TextUtils.isEmpty(imgPath)) {
            Glide.with(context)
                    .load(imgPath)
                    .placeholder(R.drawable.man)//添加一张默认图片
                    .error(R.drawable.man)//加载失败显示的图片
                    .into(holder.ivPhoto);
        }else{
                // A load still pending for the recycled row would later overwrite this avatar.
                Glide.clear(holder.ivPhoto);
                // With no image, the avatar follows sex. Only exactly "男" gives the man drawable;
                // any other value, and a null sex (read as ""), gives woman.
                if (customers.get(position).getCustSex().equals("男")){
                    holder.ivPhoto.setImageResource(R.drawable.man);
                }else {
                    holder.ivPhoto.setImageResource(R.drawable.woman);
                }

            }
            return convertView;
        }

    /**
     * Holds the five views of one row and is built once per inflated row.
     */
    class ViewHolder {
        TextView tvName, tvPhone, tvContent, tvTime;
        RoundImageView ivPhoto;
    }

}
