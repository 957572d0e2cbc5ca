/*
 * Robolectric tests for the car picker screens (brand list, series list, model list and model
 * details), reached from the home tile or from the forms that need a car. Where a tapped model
 * goes depends on TApplication.selectCar, which each entry point sets and which the tests assert,
 * or set by hand when they start a picker directly. Records in server.data are seeded or removed
 * to create each case, and the private helpers tap rows through their adapters, wait for a row
 * count, read row names and touch the letter side bar.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatra.car.adapter.CarStockListAdapter;
import com.melsatra.car.custom.SideBar;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarImages;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.fragment.SolutionFragment;
import com.melsatra.car.view.CarDetailsActivity;
import com.melsatra.car.view.CarEntryActivity;
import com.melsatra.car.view.CarInformationActivity;
import com.melsatra.car.view.CarListFirstActivity;
import com.melsatra.car.view.CarListSecondActivity;
import com.melsatra.car.view.CustomerDetailsActivity;
import com.melsatra.car.view.CustomerEntryActivity;
import com.melsatra.car.view.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Car jobs: browse brands, series, models and details; pick a car for a form; add a car model. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest extends Jobs {

	@Test
	public void browseFromTheHomeTileToTheDetails() throws Exception {
		MainActivity main = login("13800000001", "123456");
		waitShows(main, "车辆");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_main_list);
		// The 车辆 tile is located by the name of its grid item, not by a fixed position.
		int tile = 0;
		while (!"车辆".equals(((MainGridItem) grid.getAdapter().getItem(tile)).getName())) {
			tile++;
		}
		tap(grid, tile);
		// The home tile opens the picker with selectCar 2, where tapping a model opens its
		// details; the customer entry form sets 0 and the plan sets 1.
		assertEquals(2, TApplication.selectCar);
		CarListFirstActivity first = next(main, CarListFirstActivity.class);
		ListView brands = waitRows(first, R.id.country_lvcountry, 3);
		assertEquals("[安途汽车, 凌云汽车, 星驰汽车]", names(brands).toString());
		tap(brands, 2);
		CarListSecondActivity second = next(first, CarListSecondActivity.class);
		ListView series = waitRows(second, R.id.lv_car_list_second, 5);
		assertEquals("[星驰A系, 星驰A3, 星驰A5, 星驰S系, 星驰S7]", names(series).toString());
		// Row 1 is a single series, and its model list holds only that series' two models, none
		// from another series.
		tap(series, 1);
		CarInformationActivity info = next(second, CarInformationActivity.class);
		ListView models = waitRows(info, R.id.lv_car_information, 2);
		assertTrue(shows(info, "星驰A3 1.6L 自动豪华型"));
		assertFalse(shows(info, "星驰A5"));
		tap(models, 0);
		CarDetailsActivity details = next(info, CarDetailsActivity.class);
		assertTrue(shows(details, "星驰A3 1.6L 自动舒适型"));
		assertTrue(shows(details, "12.98万"));
		assertTrue(shows(details, "紧凑型车"));
		assertTrue(shows(details, "4680×1820×1460mm"));
		ViewPager photos = (ViewPager) details.findViewById(R.id.viewpager_car_imageviews);
		LinearLayout dots = (LinearLayout) details.findViewById(R.id.bannerIndicatorId);
		// Four photos give four indicator dots; the current page's dot is the disabled one, so
		// after moving to page 2 dot 2 is off and dot 0 on.
		assertEquals(4, photos.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		photos.setCurrentItem(2);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());
	}

	@Test
	public void pickACarForTheCustomerEntryForm() throws Exception {
		login("13800000003", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerEntryActivity.class);
		intent.putExtra("title", "登记");
		CustomerEntryActivity entry = start(CustomerEntryActivity.class, intent);
		click(entry, R.id.linear_select_car);
		assertEquals(0, TApplication.selectCar);
		// Brand 0, series row 1: a list with one model.
		CarInformationActivity info = models(next(entry, CarListFirstActivity.class), 0, 1, 1);
		tap((ListView) info.findViewById(R.id.lv_car_information), 0);
		assertTrue(shows(entry, "安途X1 1.5T 手动精英型"));
		// With selectCar 0 tapping a model fills the form and opens no details; every picker in
		// TApplication.carActivitys finishes and the form stays.
		assertNull(shadowOf(info).getNextStartedActivity());
		for (Activity picker : TApplication.carActivitys) {
			assertTrue(picker.isFinishing());
		}
		assertFalse(entry.isFinishing());
	}

	@Test
	public void pickACarForThePlan() throws Exception {
		login("13800000003", "123456");
		// The record with CustId 1 becomes a Customer through Gson, since the details screen reads
		// it from its customer extra.
		Customer customer = new Gson().fromJson(server.data.find(server.data.customers, "CustId", "1"), Customer.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class);
		intent.putExtra("customer", customer);
		CustomerDetailsActivity details = start(CustomerDetailsActivity.class, intent);
		// The plan fragment exists only once the details screen has added its fragments, so those
		// are waited for first.
		until("the details", () -> !details.getSupportFragmentManager().getFragments().isEmpty());
		click(details, R.id.rb_plan);
		SolutionFragment plan = null;
		// The last SolutionFragment found is kept; if there is none, plan stays null and the next
		// line fails.
		for (Fragment f : details.getSupportFragmentManager().getFragments()) {
			if (f instanceof SolutionFragment) {
				plan = (SolutionFragment) f;
			}
		}
		plan.getView().findViewById(R.id.btn_select_car_models).performClick();
		assertEquals(1, TApplication.selectCar);
		CarInformationActivity info = models(next(details, CarListFirstActivity.class), 1, 1, 1);
		tap((ListView) info.findViewById(R.id.lv_car_information), 0);
		assertTrue(shows(plan.getView(), "凌云L6 1.8L 自动领先型"));
		assertTrue(shows(plan.getView(), "159800"));
		for (Activity picker : TApplication.carActivitys) {
			assertTrue(picker.isFinishing());
		}
	}

	@Test
	public void addACarModelThenFindItInTheSeries() throws Exception {
		login("13800000001", "123456");
		CarEntryActivity entry = start(CarEntryActivity.class);
		pickSeries(entry, 0);
		assertTrue(shows(entry, "星驰A系"));
		type(entry, R.id.et_carid, "77");
		type(entry, R.id.et_carname, "星驰A3 新款运动型");
		type(entry, R.id.et_carcolor, "红色");
		type(entry, R.id.et_cargeadbox, "7挡双离合");
		type(entry, R.id.et_carstrutctrue, "两厢轿车");
		type(entry, R.id.et_carmotor, "1.4T");
		type(entry, R.id.et_carprice, "135000");
		type(entry, R.id.et_car_stock, "3");
		click(entry, R.id.btn_save);
		waitToast("车辆已添加");
		assertTrue(entry.isFinishing());
		JsonObject car = server.data.find(server.data.cars, "CarName", "星驰A3 新款运动型");
		assertEquals("两厢轿车", car.get("CarStructure").getAsString());
		// The saved car gets CID 11 and keeps the structure typed into the form.
		assertEquals(11, car.get("CID").getAsInt());

		// Starting the brand list directly skips the tile, so selectCar is set by hand.
		TApplication.selectCar = 2;
		CarInformationActivity info = models(start(CarListFirstActivity.class), 2, 0, 4);
		// The price 135000 is shown as 13.5万, and no field of the new car shows the text null.
		assertTrue(shows(info, "13.5万"));
		assertFalse(shows(info, "null"));
		// The added car is row 3 of the four, and tapping it opens its details.
		tap((ListView) info.findViewById(R.id.lv_car_information), 3);
		CarDetailsActivity details = next(info, CarDetailsActivity.class);
		assertTrue(shows(details, "星驰A3 新款运动型"));
		assertTrue(shows(details, "两厢轿车"));
	}

	@Test
	public void brandsSortByPinyinTheSideBarJumpsAndTheSearchFilters() throws Exception {
		login("13800000001", "123456");
		// Twenty-one copies of brand 2 get CateIDs 900 to 920; the first is named with a leading
		// digit, the rest share one prefix numbered 1 to 20, for 24 brands in all.
		for (int i = 0; i < 21; i++) {
			JsonObject brand = server.data.find(server.data.categories, "CateID", "2").deepCopy();
			brand.addProperty("CateID", 900 + i);
			brand.addProperty("CateName", i == 0 ? "9号汽车" : "华泰" + i);
			server.data.categories.add(brand);
		}
		TApplication.selectCar = 2;
		CarListFirstActivity first = start(CarListFirstActivity.class);
		ListView brands = waitRows(first, R.id.country_lvcountry, 24);
		List<String> names = names(brands);
		// Brands sort by pinyin initial: the A brand first, the numbered copies next, and the name
		// starting with a digit last, after the X brand.
		assertEquals("[安途汽车, 华泰1]", names.subList(0, 2).toString());
		assertEquals("[华泰20, 凌云汽车, 星驰汽车, 9号汽车]", names.subList(20, 24).toString());
		SideBar bar = (SideBar) first.findViewById(R.id.sidrbar);
		TextView letter = (TextView) first.findViewById(R.id.dialog);
		// Touching X scrolls so row 22, the X brand, is visible, and shows the letter in the
		// overlay.
		touch(bar, "X");
		assertTrue(brands.getFirstVisiblePosition() > 0 && brands.getLastVisiblePosition() >= 22);
		assertEquals("X", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		int top = brands.getFirstVisiblePosition();
		// Q has no brand, so the list does not move; A returns it to the top.
		touch(bar, "Q");
		assertEquals(top, brands.getFirstVisiblePosition());
		touch(bar, "A");
		assertEquals(0, brands.getFirstVisiblePosition());

		type(first, R.id.filter_edit, "凌云");
		assertEquals("[凌云汽车]", names(brands).toString());
		// The filter also matches pinyin initials, here in lower case: x keeps only the X brand.
		type(first, R.id.filter_edit, "x");
		assertEquals("[星驰汽车]", names(brands).toString());
		tap(brands, 0);
		// The filtered row passes first = 1 in its intent, not its position 0 in the filtered
		// list.
		assertEquals(1, shadowOf(first).getNextStartedActivity().getIntExtra("first", 0));
		type(first, R.id.filter_edit, "");
		// Clearing the filter restores all 24 rows.
		assertEquals(24, brands.getAdapter().getCount());
	}

	@Test
	public void guidePagesShowWhenThereAreNoBrands() throws Exception {
		login("13800000001", "123456");
		// With no brands the screen shows three guide pages instead of the list; the enter button
		// appears only on the last page and swaps the guide for the list.
		server.data.categories.clear();
		final CarListFirstActivity first = start(CarListFirstActivity.class);
		final ViewPager guide = (ViewPager) first.findViewById(R.id.car_list_viewPager);
		until("guide pages", () -> guide.getAdapter() != null && guide.getAdapter().getCount() == 3);
		View enter = first.findViewById(R.id.car_list_lead_button);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.car_list_linear).getVisibility());
		assertEquals(View.GONE, enter.getVisibility());
		guide.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		click(first, R.id.car_list_lead_button);
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.car_list_linear).getVisibility());
	}

	@Test
	public void aCompanySeesOnlyItsOwnModels() throws Exception {
		// User 13800000007 belongs to a company and sees only its models: one in brand 0's row 1,
		// none in brand 2's row 1, which shows 暂无车辆信息.
		login("13800000007", "123456");
		TApplication.selectCar = 2;
		CarListFirstActivity first = start(CarListFirstActivity.class);
		CarInformationActivity info = models(first, 0, 1, 1);
		assertTrue(shows(info, "安途X1 1.5T 自动豪华型"));
		assertFalse(shows(info, "安途X1 1.5T 手动精英型"));
		assertFalse(shows(info, "暂无车辆信息"));
		CarInformationActivity none = models(start(CarListFirstActivity.class), 2, 1, 0);
		waitShows(none, "暂无车辆信息");
	}

	@Test
	public void addingACarAsksForEachFieldAndKeepsTheFormOnAnError() throws Exception {
		login("13800000001", "123456");
		CarEntryActivity entry = start(CarEntryActivity.class);
		click(entry, R.id.btn_save);
		// The first prompt ends with a tab character and is compared exactly.
		assertEquals("请输入编号\t", toast());
		type(entry, R.id.et_carid, "78");
		click(entry, R.id.btn_save);
		assertEquals("请选择车系", toast());
		pickSeries(entry, 3);
		click(entry, R.id.btn_save);
		assertEquals("请输入名称", toast());
		type(entry, R.id.et_carname, "凌云L6 运动版");
		type(entry, R.id.et_carcolor, "蓝色");
		type(entry, R.id.et_cargeadbox, "CVT");
		type(entry, R.id.et_carstrutctrue, "三厢轿车");
		type(entry, R.id.et_carmotor, "1.8L");
		click(entry, R.id.btn_save);
		assertEquals("请输入价格", toast());
		type(entry, R.id.et_carprice, "160000");
		int cars = server.data.cars.size();
		// The picked series is deleted on the server before saving, so the reply is 请选择车系, the
		// form stays open and no car is added.
		server.data.categories.remove(server.data.find(server.data.categories, "CateName", "凌云轿车"));
		click(entry, R.id.btn_save);
		waitToast("请选择车系");
		assertFalse(entry.isFinishing());
		assertEquals(cars, server.data.cars.size());
	}

	@Test
	public void aStockRowOfACarWithoutImagesShowsNoEarlierPhoto() throws Exception {
		// A recycled row must be reset: row 0 loads its car's photo over the default icon, then
		// the same view reused for a car without images must show R.drawable.icon again.
		Car shown = new Car(), bare = new Car();
		shown.setCarImages(Arrays.asList(new CarImages(server.base() + "/files/stock1.png")));
		CarStockListAdapter adapter = new CarStockListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(shown, bare));
		View row = adapter.getView(0, null, null);
		final ImageView photo = (ImageView) row.findViewById(R.id.iv_car_photo);
		until("the photo", () -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.icon);
		adapter.getView(1, row, null);
		assertEquals(R.drawable.icon, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	/** From the brand list: taps the brand, then the row of its series list, to the model list. */
	private CarInformationActivity models(CarListFirstActivity first, int brand, int row, int count) throws Exception {
		// The brand list is expected to hold three rows here.
		tap(waitRows(first, R.id.country_lvcountry, 3), brand);
		CarListSecondActivity second = next(first, CarListSecondActivity.class);
		ListView rows = (ListView) second.findViewById(R.id.lv_car_list_second);
		// Only the adapter is waited for, since the number of series differs between brands.
		until("series", () -> rows.getAdapter() != null);
		tap(rows, row);
		CarInformationActivity info = next(second, CarInformationActivity.class);
		waitRows(info, R.id.lv_car_information, count);
		return info;
	}

	/** Opens the series popup of the entry form and picks the given series. */
	private static void pickSeries(CarEntryActivity entry, int position) throws Exception {
		click(entry, R.id.linear_select_car_style);
		// The series picker is the latest popup; it must hold four series and close once one is
		// tapped.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ListView titles = (ListView) popup.getContentView().findViewById(R.id.lv_popuwindow);
		until("series", () -> titles.getAdapter() != null && titles.getAdapter().getCount() == 4);
		tap(titles, position);
		assertFalse(popup.isShowing());
	}

	private static void touch(SideBar bar, String letter) {
		// Touches the middle of the letter's slot: with a 540-pixel bar and 27 letters, index 2
		// lands at 540 × 2.5 / 27 = 50; only a down event is sent.
		float y = bar.getHeight() * (Arrays.asList(SideBar.letters).indexOf(letter) + 0.5f) / SideBar.letters.length;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView waitRows(final Activity a, int id, final int count) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		until(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static void tap(AdapterView<?> list, int position) {
		// The row view is built from the adapter so the click listener gets a real row, then the
		// looper is idled to run what the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.tv_car_name);
			// Rows without tv_car_name are read from tv_title, so one helper serves every list
			// here.
			l.add((name != null ? name : (TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
		return l;
	}
}
