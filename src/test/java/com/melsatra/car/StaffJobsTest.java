/*
 * Covers the staff and profile screens: the staff list with its tabs, search, add, details, edit
 * and delete; the checks on the entry and password forms; the profile tab with an avatar from
 * gallery or camera; the push switch; and clearing the cache. This file's tile builds screens
 * opened from a home tile as ActivityControllers, so a test can pause and resume a list to make it
 * reload. Gallery, crop, camera and edit results are fed back with shadowOf(...).receiveResult, so
 * no other app is started. Each outcome is checked both on screen and in the records of
 * server.data, and push calls are caught by the Push shadow.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.MainActivity;
import com.melsatra.car.view.PersonDetailsActivity;
import com.melsatra.car.view.PersonEntryActivity;
import com.melsatra.car.view.PersonInformationActivity;
import com.melsatra.car.view.PhotoAlbumActivity;
import com.melsatra.car.view.UserCustomerInformationActivity;
import com.melsatra.car.view.UserEditSaleInformationActivity;
import com.melsatra.car.view.UserOrderListActivity;
import com.melsatra.car.view.UserSignMapActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Staff and profile jobs: staff list, add and edit staff, my profile, avatar, password, push, cache. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest extends Jobs {

	@Test
	public void staffListTabsSearchAddAndDelete() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// tile returns the controller, which is kept so the list can be paused and resumed later.
		ActivityController<PersonInformationActivity> screen = tile(main, "维护", PersonInformationActivity.class);
		PersonInformationActivity list = screen.get();
		waitShows(list, "张伟");
		assertTrue(shows(list, "王建国"));
		// The tabs filter the list by level, so each switch hides people of the other levels.
		click(list, R.id.btnTab003);
		waitGone(list, "张伟");
		assertTrue(shows(list, "李明"));
		click(list, R.id.btnTab004);
		waitGone(list, "李明");
		// Searching by a name fragment narrows the current list.
		type(list, R.id.et_person_search, "刘");
		click(list, R.id.iv_person_search);
		waitGone(list, "张伟");
		assertTrue(shows(list, "刘芳"));

		click(list, R.id.iv_add);
		PersonEntryActivity add = next(list, PersonEntryActivity.class);
		type(add, R.id.et_name, "钱磊");
		// Picks level item 2 and gender item 1 of the popup lists; the server record below shows
		// the labels they map to.
		pick(add, R.id.linear_select_level, 2);
		pick(add, R.id.linear_select_gender, 1);
		type(add, R.id.et_phone, "13900000009");
		type(add, R.id.et_email, "ql@example.com");
		type(add, R.id.et_sale_job, "实习顾问");
		// Month arguments are zero-based: 6 is July, shown as 7 and stored as 07, and 0 is
		// January.
		date(add, R.id.tv_birth, 1995, 6, 15);
		date(add, R.id.tv_sale_join_time, 2024, 0, 2);
		assertEquals("1995年7月15日", text(add, R.id.tv_birth));
		click(add, R.id.btn_save);
		// The alert with the initial password appears only after the server answers, so it is
		// waited for.
		until("the added dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户添加成功！初始密码为000000", shadowOf(done).getMessage().toString());
		// Confirming, then running the main looper, lets the alert's handler finish the entry
		// screen.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());
		JsonObject u = server.data.find(server.data.users, "SalePhone", "13900000009");
		assertEquals("钱磊", u.get("SaleName").getAsString());
		assertEquals("销售顾问", u.get("Name").getAsString());
		assertEquals("女", u.get("SaleSex").getAsString());
		assertEquals("1995-07-15", u.get("SaleBirthday").getAsString());
		assertEquals("2024-01-02", u.get("SaleJoinTime").getAsString());

		// Pausing and resuming makes the list load again, now including the added user.
		screen.pause().resume();
		waitShows(list, "钱磊");
		ListView lv = (ListView) list.findViewById(R.id.lv_person_information);
		// A long click opens a menu in which item 1 opens the details and item 0 deletes.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row(lv, "钱磊"), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shows(next(list, PersonDetailsActivity.class), "13900000009"));
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row(lv, "钱磊"), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitToast("删除成功");
		waitGone(list, "钱磊");
		// After the delete the record is gone from the server.
		assertEquals(null, server.data.find(server.data.users, "SalePhone", "13900000009"));
	}

	@Test
	public void staffDetailsAndEditShowTheChange() throws Exception {
		MainActivity main = login("13800000001", "123456");
		PersonInformationActivity list = tile(main, "维护", PersonInformationActivity.class).get();
		waitShows(list, "张伟");
		ListView lv = (ListView) list.findViewById(R.id.lv_person_information);
		// The row is looked up by its text rather than a fixed position.
		int at = row(lv, "张伟");
		lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
		PersonDetailsActivity details = next(list, PersonDetailsActivity.class);
		assertEquals("13800000003", text(details, R.id.tv_phone));
		assertEquals("销售顾问", text(details, R.id.tv_level));
		click(details, R.id.btn_change_person_info);
		// The edit screen is started by hand from the intent the details screen sent, so its
		// result can be passed back below.
		Intent request = shadowOf(details).getNextStartedActivity();
		PersonEntryActivity edit = start(PersonEntryActivity.class, request);
		assertEquals("13800000003", text(edit, R.id.et_phone));
		// a salesperson's level stays
		click(edit, R.id.linear_select_level);
		assertEquals("不能修改级别", toast());
		type(edit, R.id.et_phone, "13900000003");
		type(edit, R.id.et_Wechat, "zw2024");
		click(edit, R.id.btn_save);
		waitToast("修改成功");
		assertTrue(edit.isFinishing());
		// Hands the edit screen's result to the details screen, which then shows the new phone and
		// WeChat values.
		shadowOf(details).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("13900000003", text(details, R.id.tv_phone));
		assertEquals("zw2024", text(details, R.id.tv_wechat));
		JsonObject u = server.data.user("3");
		assertEquals("13900000003", u.get("SalePhone").getAsString());
		assertEquals("销售顾问", u.get("Name").getAsString());
		// Fields left unedited keep their values on the server.
		assertEquals("1992-03-08", u.get("SaleBirthday").getAsString());
	}

	@Test
	public void staffEntryChecksItsFields() throws Exception {
		MainActivity main = login("13800000001", "123456");
		PersonInformationActivity list = tile(main, "维护", PersonInformationActivity.class).get();
		click(list, R.id.iv_add);
		PersonEntryActivity add = next(list, PersonEntryActivity.class);
		// User count before saving, used to prove that nothing was added.
		int users = server.data.users.size();
		// Each save reports the first field still wrong, in the order name, level, phone, phone
		// format, then the server's duplicate check.
		click(add, R.id.btn_save);
		assertEquals("请输入姓名", toast());
		type(add, R.id.et_name, "孟凡");
		click(add, R.id.btn_save);
		assertEquals("请选择级别", toast());
		pick(add, R.id.linear_select_level, 1);
		assertEquals("主管", text(add, R.id.btn_select_level));
		click(add, R.id.btn_save);
		assertEquals("请输入手机号", toast());
		// Seven digits fail the phone format check.
		type(add, R.id.et_phone, "1390000");
		click(add, R.id.btn_save);
		assertEquals("请输入正确的手机号", toast());
		// A phone number already in the seed is refused by the server.
		type(add, R.id.et_phone, "13800000002");
		click(add, R.id.btn_save);
		waitToast("该手机号已存在");
		assertFalse(add.isFinishing());
		assertEquals(users, server.data.users.size());
	}

	@Test
	public void myProfileShowsEditsAndOpensItsScreens() throws Exception {
		MainActivity main = login("13800000003", "123456");
		click(main, R.id.radio3);
		// The profile tab has loaded once the company name appears.
		waitShows(main, "示范汽车销售服务有限公司");
		assertEquals("张伟", text(main, R.id.tv_user_name));
		assertEquals("销售顾问", text(main, R.id.tv_user_level));
		click(main, R.id.rela_change_info);
		PersonEntryActivity edit = next(main, PersonEntryActivity.class);
		assertEquals("人员信息修改", text(edit, R.id.textView_title));
		// Editing one's own profile saves to the same user record.
		type(edit, R.id.et_address, "城西区人民路2号");
		click(edit, R.id.btn_save);
		waitToast("修改成功");
		assertEquals("城西区人民路2号", server.data.user("3").get("SaleAddress").getAsString());
		// The profile entries open the user's customers, the orders and the sign-in map.
		click(main, R.id.rela_customer_info);
		waitShows(next(main, UserCustomerInformationActivity.class), "孙丽");
		click(main, R.id.rela_order_info);
		waitShows(next(main, UserOrderListActivity.class), "DD00010001");
		click(main, R.id.rela_right);
		next(main, UserSignMapActivity.class);
	}

	@Test
	public void avatarFromGalleryIsUploadedAndShownAfterANewStart() throws Exception {
		MainActivity main = login("13800000001", "123456");
		click(main, R.id.radio3);
		waitShows(main, "王建国");
		click(main, R.id.ivPhoto_mefragment);
		// Avatar menu items: 0 is the gallery, 1 the camera and 2 viewing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery answers with a content URI, which leads to a crop request; the crop answers
		// with a 320 × 320 bitmap under "data".
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		waitToast("更换成功");
		// The upload stores a file on the server, and the user record names it.
		String image = server.data.user("1").get("SaleImage").getAsString();
		assertTrue(server.data.files.containsKey(image));

		// A new login reads the avatar from the server; viewing it opens the album with the server
		// base plus the stored path.
		MainActivity again = login("13800000001", "123456");
		click(again, R.id.radio3);
		waitShows(again, "王建国");
		click(again, R.id.ivPhoto_mefragment);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		PhotoAlbumActivity album = next(again, PhotoAlbumActivity.class);
		assertEquals(server.base() + image, album.getIntent().getStringExtra("photo"));
	}

	@Test
	public void avatarByCameraAndNoAvatarToView() throws Exception {
		MainActivity main = login("13800000004", "123456");
		click(main, R.id.radio3);
		waitShows(main, "刘芳");
		click(main, R.id.ivPhoto_mefragment);
		// With no avatar set, viewing only shows a toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("暂无头像", toast());
		click(main, R.id.ivPhoto_mefragment);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries its bitmap under "data", and the upload toast follows with no
		// crop answer given.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
		waitToast("更换成功");
		// Uploaded images are stored under /files/.
		assertTrue(server.data.user("4").get("SaleImage").getAsString().startsWith("/files/"));
	}

	@Test
	public void aRefusedAvatarIsNotReportedAsChanged() throws Exception {
		MainActivity main = login("13800000004", "123456");
		click(main, R.id.radio3);
		waitShows(main, "刘芳");
		// The account is removed meanwhile: the server refuses the upload.
		synchronized (server.data) {
			// Removing the user makes the server refuse the upload.
			server.data.users.remove(server.data.user("4"));
		}
		click(main, R.id.ivPhoto_mefragment);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The camera request is answered at once with a bitmap.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
		// A failure toast appears instead of the success one.
		waitToast("更换失败");
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNot() throws Exception {
		MainActivity main = login("13800000004", "123456");
		click(main, R.id.radio3);
		click(main, R.id.rela_change_password);
		UserEditSaleInformationActivity pwd = next(main, UserEditSaleInformationActivity.class);
		type(pwd, R.id.et_old_password, "123456");
		type(pwd, R.id.et_new_password, "654321");
		type(pwd, R.id.et_confirm_password, "654321");
		click(pwd, R.id.btn_save_password);
		waitToast("密码修改成功");
		assertTrue(pwd.isFinishing());
		// A fresh login screen rejects the old password, and the new one logs in.
		LoginActivity old = start(LoginActivity.class);
		type(old, R.id.et_name, "13800000004");
		type(old, R.id.et_password, "123456");
		click(old, R.id.btn_login);
		waitToast("密码错误");
		login("13800000004", "654321");
	}

	@Test
	public void passwordChangeChecksItsFields() throws Exception {
		MainActivity main = login("13800000002", "123456");
		click(main, R.id.radio3);
		click(main, R.id.rela_change_password);
		UserEditSaleInformationActivity pwd = next(main, UserEditSaleInformationActivity.class);
		// Checks run in order: old password, confirmation, match, then the server's check of the
		// old password.
		click(pwd, R.id.btn_save_password);
		assertEquals("请输入旧密码", toast());
		type(pwd, R.id.et_old_password, "111111");
		type(pwd, R.id.et_new_password, "654321");
		click(pwd, R.id.btn_save_password);
		assertEquals("请再次输入密码", toast());
		type(pwd, R.id.et_confirm_password, "654320");
		click(pwd, R.id.btn_save_password);
		assertEquals("两次输入的密码不一致", toast());
		type(pwd, R.id.et_confirm_password, "654321");
		click(pwd, R.id.btn_save_password);
		waitToast("原密码错误");
		assertFalse(pwd.isFinishing());
		// The failed change leaves the old password valid.
		login("13800000002", "123456");
	}

	@Test
	@Config(shadows = StaffJobsTest.Push.class, instrumentedPackages = "cn.jpush")
	public void pushSwitchStopsAndResumesPush() throws Exception {
		MainActivity main = login("13800000002", "123456");
		click(main, R.id.radio3);
		// Cleared after login so that only the two switch taps are recorded.
		Push.calls.clear();
		click(main, R.id.sbtn_center_message);
		click(main, R.id.sbtn_center_message);
		// The first tap stops push and the second resumes it.
		assertEquals(Arrays.asList("stopPush", "resumePush"), Push.calls);
	}

	@Test
	public void cacheIsClearedAndAboutAnswers() throws Exception {
		MainActivity main = login("13800000002", "123456");
		click(main, R.id.radio3);
		// A 4096-byte file in an img folder of the cache dir.
		File junk = new File(main.getCacheDir(), "img/junk.bin");
		junk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[4096]);
		out.close();
		click(main, R.id.rela_center_clearcache);
		// Confirms the dialog by its button text.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("缓存已清除", toast());
		// (Volley's own cache folder may be written again at once by its thread)
		assertFalse(junk.getParentFile().exists());
		click(main, R.id.rela_about);
		assertEquals("敬请期待", toast());
	}

	/** Records the push calls that the switch makes. */
	@Implements(JPushInterface.class)
	public static class Push {
		/**
		 * Static so the shadow's static methods can record into it; the list is shared by every
		 * test using the shadow, hence the clear before use.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void stopPush(Context context) {
			calls.add("stopPush");
		}

		@Implementation
		protected static void resumePush(Context context) {
			calls.add("resumePush");
		}
	}

	/** Taps the home tile with the label and starts the screen it opens. */
	private static <T extends Activity> ActivityController<T> tile(MainActivity main, String label, Class<T> opens)
			throws Exception {
		// Checks that the tile's intent names the expected class and builds that screen from the
		// intent through Robolectric, returning the set-up controller.
		final GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		until("the home tiles", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter can be null before the menu is set.
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
			}
		});
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((MainGridItem) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				Intent intent = shadowOf(main).getNextStartedActivity();
				assertEquals(opens.getName(), intent.getComponent().getClassName());
				return Robolectric.buildActivity(opens, intent).setup();
			}
		}
		throw new AssertionError("no tile " + label);
	}

	/** Opens the popup list of the row and picks the item at the position. */
	private static void pick(Activity a, int row, int position) {
		click(a, row);
		// The popup is the application's latest popup window; the level row uses one list id and
		// every other row uses the gender list id.
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(row == R.id.linear_select_level ? R.id.lv_popuwindow : R.id.lv_gendler_popuwindow);
		shadowOf(popup).performItemClick(position);
	}

	/** Taps the date field and sets the date in the picker it opens. */
	private static void date(Activity a, int field, int year, int month, int day) {
		click(a, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper after confirming so the date listener has updated the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position of the list row that shows the text. */
	private static int row(ListView lv, String text) {
		// Builds each row from the adapter and returns the first one showing the text; the test
		// fails if none does.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (shows(lv.getAdapter().getView(i, null, lv), text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Clicks the button under the root that shows the text. */
	private static void clickText(View root, String text) {
		// Clicks every matching button under root, not only the first, and runs the main looper
		// after each click.
		if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
			root.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	private static void waitGone(final Activity a, final String text) throws Exception {
		until(text + " to go", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the activity no longer shows the text.
				return !shows(a, text);
			}
		});
	}
}
