/*
 * Shows one car passed in the launching Intent under "car": its text fields, its price in units of
 * 10,000 and a swipeable photo pager with one indicator dot per photo. initData reads the car,
 * then setData fills the labels, builds imgs and calls setBannerIndicator to add the dots, and
 * finally setListener keeps the disabled dot in step with the selected page. The page listener
 * depends on setBannerIndicator having already put imgs.size() dot views into indicatorLayout.
 */
package com.melsatra.car.view;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CarDetailsPagerAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarImages;
import com.melsatra.car.utils.ExceptionUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情
 * 
 */
public class CarDetailsActivity extends BaseActivity {
         @ViewInject(R.id.textView_title)
         TextView title;
         @ViewInject(R.id.viewpager_car_imageviews)
         ViewPager vpCarPhotos;
         @ViewInject(R.id.tv_car_name)
         TextView tvCarName;
         @ViewInject(R.id.tv_car_level)
         TextView tvCarLevel;
         @ViewInject(R.id.tv_car_origin)
         TextView tvCarOrigin;
         @ViewInject(R.id.tv_car_price)
         TextView tvCarPrice;
         @ViewInject(R.id.tv_car_strutctrue)
         TextView tvCarStrutctrue;
         @ViewInject(R.id.tv_car_motor)
         TextView tvCarMotor;
         @ViewInject(R.id.tv_car_geadbox)
         TextView tvCarGeadbox;
         @ViewInject(R.id.tv_car_specification)
         TextView tvCarSpecification;
         @ViewInject(R.id.tv_car_speed)
         TextView tvCarSpeed;
         @ViewInject(R.id.tv_car_maximumSpeed)
         TextView tvCarMaximumSpeed;
         @ViewInject(R.id.tv_car_oilconsumption)
         TextView tvCarOilconsumption;
         /**
          * Index of the page whose dot is currently disabled. It starts at 0 to match
          * setBannerIndicator, which disables the first dot.
          */
         private int prePos;
         private Car car;
         /**
          * Holds the cover image first, followed by the car's gallery images; both the pager
          * adapter and the dot count use this list.
          */
         List<CarImages> imgs = new ArrayList<CarImages>();
         private LinearLayout indicatorLayout;

         @Override
         public int initView() {
                   return R.layout.activity_car_details;
         }

         @Override
         public void initData() {
                   // If the extra is missing, car is null and setData throws on its first access
                   // to car.
                   car = (Car) getIntent().getSerializableExtra("car");
                   setData();
                   setListener();
         }

         @Override
         public void setListener() {
                   vpCarPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int postion) {
                                     try {
                                               // The disabled dot marks the selected page. With
                                               // three photos, moving from page 0 to page 1
                                               // re-enables dot 0, disables dot 1 and sets prePos
                                               // to 1. With no photos the modulo divides by zero,
                                               // and the exception is passed to ExceptionUtil.
                                               indicatorLayout.getChildAt(prePos % imgs.size()).setEnabled(true);
                                               indicatorLayout.getChildAt(postion % imgs.size()).setEnabled(false);
                                               prePos = postion;
                                     } catch (Exception e) {
                                               ExceptionUtil.handleException(e);
                                     }
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                   });
         }

         private void setData() {
                   title.setText("车辆详情");
                   // Floating division by 10000.0, so a price of 158000 is shown as "15.8万".
                   tvCarPrice.setText(car.getCarPrice() / 10000.0 + "万");
                   // Empty or null text fields keep whatever text the layout already shows.
                   if (!TextUtils.isEmpty(car.getCarOrigin())) {
                            tvCarOrigin.setText(car.getCarOrigin() + "");
                   }
                   if (!TextUtils.isEmpty(car.getCarLevel())) {
                            tvCarLevel.setText(car.getCarLevel() + "");
                   }if (!TextUtils.isEmpty(car.getCarStructure())) {
                            tvCarStrutctrue.setText(car.getCarStructure() + "");
                   }
                   if (!TextUtils.isEmpty(car.getCarMotor())) {
                            tvCarMotor.setText(car.getCarMotor() + "");
                   } if (!TextUtils.isEmpty(car.getCarGeadBox())) {
                            tvCarGeadbox.setText(car.getCarGeadBox() + "");
                   }if (!TextUtils.isEmpty(car.getCarSpecification())) {
                            tvCarSpecification.setText(car.getCarSpecification() + "");
                   }if (!TextUtils.isEmpty(car.getCarName())) {
                            tvCarName.setText(car.getCarName() + "");
                   }if (!TextUtils.isEmpty(car.getCarKmSpeed())) {
                            tvCarSpeed.setText(car.getCarKmSpeed() + "");
                   }
                   // These two fields are set without a check; string concatenation turns a null
                   // into the text "null".
                   tvCarMaximumSpeed.setText(car.getMaximumSpeed() + "");
                   tvCarOilconsumption.setText(car.getOilConsumption() + "");
                   List<CarImages> listCarsImages = car.getCarImages();
                   if (!TextUtils.isEmpty(car.getCarImg())) {
                            String img = car.getCarImg();
                            // Removes the thumbnail suffix so the pager loads the full-size image,
                            // for example "a/b_Thum/160/120.jpg" becomes "a/b.jpg".
                            if (img.contains("_Thum/160/120")) {
                                     img = img.replace("_Thum/160/120", "");
                            }
                            imgs.add(new CarImages(img));
                   }
                   if (listCarsImages != null && listCarsImages.size() != 0) {
                            // Appends the gallery after the cover image, so the cover is always
                            // page 0 when present.
                            imgs.addAll(car.getCarImages());
                   }

                   if (imgs.size() >= 0) {
                            // The adapter is created even when imgs is empty; in that case no dots
                            // are added.
                            CarDetailsPagerAdapter adapter = new CarDetailsPagerAdapter(this, imgs);
                            vpCarPhotos.setAdapter(adapter);
                            setBannerIndicator();
                   }
         }

         @OnClick({  R.id.iv_back })
         public void onclick(View view) {

                   switch (view.getId()) {

                   case R.id.iv_back:
                            finish();
                            break;
                   default:
                            break;
                   }

         }

         /**
                * 底部点设置
                */
         private void setBannerIndicator() {
                   // Each call appends dots to whatever indicatorLayout already contains, so this
                   // is expected to run once per screen.
                   indicatorLayout = (LinearLayout) findViewById(R.id.bannerIndicatorId);
                   for (int i = 0; i < imgs.size(); i++) {
                            View v = new View(this);
                            v.setEnabled(true);
                            v.setBackgroundResource(R.drawable.banner_indicator_selector_1);
                            // LinearLayout.LayoutParams sizes are in pixels: each dot is 15 by 15
                            // px with a 10 px gap to its right.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                            params.rightMargin = 10;
                            v.setLayoutParams(params);
                            indicatorLayout.addView(v);
                   }
                   if (indicatorLayout.getChildCount() > 0) {
                            // The selector drawable shows the disabled state as the current page,
                            // so dot 0 starts as the selected one.
                            indicatorLayout.getChildAt(0).setEnabled(false);
                   }
         }
}
