/*
 * Robolectric tests that act out the account screens as a user would, through the shared Jobs
 * helpers, and then check both what the screen shows and what ended up in the stored preferences
 * or in server.data. Each test seeds or reads the server's records (users, codes, tokens,
 * enterprises, version) directly, so expected values such as sale ids and MD5 passwords come from
 * those records. Replies are awaited by condition with until and the wait helpers, and the private
 * helpers at the end find dialogs and their buttons in the view tree.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import com.google.gson.JsonObject;
import com.melsatra.car.service.UpdateService;
import com.melsatra.car.utils.MD5Util;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.view.JoinCompanyActivity;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.LoginSelectActivity;
import com.melsatra.car.view.MainActivity;
import com.melsatra.car.view.RegisterActivity;
import com.melsatra.car.view.RegisterCompanyActivity;
import com.melsatra.car.view.RegisterCompanySusActivity;
import com.melsatra.car.view.RetrievePasswordActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs: log in, auto-login, update, register, reset password, company choice, expiry, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Jobs {

	@Test
	public void logInShowsTheHomeGrid() throws Exception {
		// The account 13800000001 with password 123456 reaches the home grid, which shows both 登记
		// and 客户日报.
		final MainActivity main = login("13800000001", "123456");
		waitShows(main, "登记");
		assertTrue(shows(main, "客户日报"));
	}

	@Test
	public void emptyNameOrPasswordIsAskedFor() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// With both fields empty only the name is asked for; the password prompt comes only once a
		// name is typed.
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_name, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
	}

	@Test
	public void wrongPasswordOrUnknownUserShowsTheServersMessage() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// A name is accepted in the name field as well as a phone number; the wrong password and
		// the unknown number each surface the server's own message.
		type(login, R.id.et_name, "张伟");
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		waitToast("密码错误");
		type(login, R.id.et_name, "13900000000");
		click(login, R.id.btn_login);
		waitToast("用户不存在");
		// A failed login starts no screen and stores nothing, so pref falls back to its empty
		// default.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", pref("SaleId"));
	}

	@Test
	public void storedLoginGoesStraightHome() throws Exception {
		MainActivity main = login("张伟", "123456");
		waitShows(main, "登记");
		// Logging in by name stores sale id 3 and the user type, and those stored values later
		// skip the login form.
		assertEquals("3", pref("SaleId"));
		assertEquals("销售顾问", pref("userType"));
		LoginActivity again = start(LoginActivity.class);
		// With a stored login the form finishes at once and hands the stored SaleId to the home
		// screen as an extra.
		assertTrue(again.isFinishing());
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("3", home.getStringExtra("SaleId"));
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// Raising the server's version number makes the upgrade dialog appear on the login screen,
		// again on the home screen and once more from the update row of the 我的 tab.
		server.data.version.addProperty("Number", "2.0");
		server.data.version.addProperty("Contents", "修复问题");
		LoginActivity login = start(LoginActivity.class);
		waitDialog("升级提醒");
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复问题"));
		press("稍后再说");
		type(login, R.id.et_name, "13800000001");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		MainActivity main = waitNext(login, MainActivity.class);
		waitDialog("升级提醒");
		press("稍后再说");
		me(main);
		click(main, R.id.rela_updata);
		waitDialog("升级提醒");
		press("立刻升级");
		// Choosing 立刻升级 asks for UpdateService and sets TApplication.apkurl to the server's apk
		// address.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(server.base() + "/files/app.apk", TApplication.apkurl);
		// Robolectric only records started services, so the test runs the service's create and
		// startCommand itself with the recorded intent.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// peek leaves the intent queued so the next line can take and check it; the service must
		// end by opening the package for install.
		until("the installer", () -> Intent.ACTION_VIEW.equals(
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		MainActivity main = login("13800000001", "123456");
		waitShows(main, "登记");
		me(main);
		click(main, R.id.rela_updata);
		waitToast("当前为最新版本！");
		// dialogWith looks only at the latest showing dialog, so null here means no upgrade dialog
		// came with the toast.
		assertNull(dialogWith("升级提醒"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.et_phone, "13912345678");
		click(reg, R.id.btn_get_code);
		waitToast("验证码已发送");
		// The code the server issued for this phone is read back from server.data.codes and typed
		// in like a user would.
		type(reg, R.id.et_code, server.data.codes.get("13912345678"));
		type(reg, R.id.et_psd, "abc123");
		type(reg, R.id.et_confirm_psd, "abc123");
		click(reg, R.id.btn_register);
		waitToast("注册成功");
		assertTrue(reg.isFinishing());
		JsonObject u = server.data.find(server.data.users, "SalePhone", "13912345678");
		// The server keeps the password as lowercase MD5 hex of the typed text.
		assertEquals(MD5Util.getStringMD5("abc123").toLowerCase(), u.get("Password").getAsString());
		// A freshly registered user belongs to no company, so login lands on the company choice
		// screen with the phone as its mobile extra.
		LoginSelectActivity select = login("13912345678", "abc123", LoginSelectActivity.class);
		assertEquals("13912345678", select.getIntent().getStringExtra("mobile"));
	}

	@Test
	public void codeFormsCheckPhonePasswordsAndCode() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		// Local checks run before any request: a four-digit phone is refused when asking for a
		// code, and mismatched passwords on submit.
		type(reg, R.id.et_phone, "1234");
		click(reg, R.id.btn_get_code);
		assertEquals(reg.getString(R.string.acticity_register_input_phone_erro), toast());
		type(reg, R.id.et_phone, "13912345678");
		type(reg, R.id.et_code, "000000");
		type(reg, R.id.et_psd, "abc123");
		type(reg, R.id.et_confirm_psd, "abc124");
		click(reg, R.id.btn_register);
		assertEquals(reg.getString(R.string.acticity_register_input_confirm_psd_erro), toast());
		type(reg, R.id.et_confirm_psd, "abc123");
		click(reg, R.id.btn_register);
		// Code 000000 is refused by the server; the form stays open and no user is created.
		waitToast("验证码错误");
		assertFalse(reg.isFinishing());
		assertNull(server.data.find(server.data.users, "SalePhone", "13912345678"));
		RetrievePasswordActivity reset = start(RetrievePasswordActivity.class);
		type(reset, R.id.et_phone, "13800000003");
		type(reset, R.id.et_code, "000000");
		type(reset, R.id.et_psd, "654321");
		click(reset, R.id.btn_retrieve_psd);
		// The reset form asks for the confirmation before sending; after a wrong code user 3's
		// password is still the MD5 of 123456.
		assertEquals(reset.getString(R.string.acticity_register_input_confirm_psd), toast());
		type(reset, R.id.et_comfirm_psd, "654321");
		click(reset, R.id.btn_retrieve_psd);
		waitToast("验证码错误");
		assertEquals(MD5Util.getStringMD5("123456").toLowerCase(), server.data.user("3").get("Password").getAsString());
	}

	@Test
	public void companyFormsCheckTheirFields() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterCompanyActivity.class);
		// The company form is started with the mobile extra, as the company choice screen passes
		// it.
		RegisterCompanyActivity reg = start(RegisterCompanyActivity.class, intent.putExtra("mobile", "13800000005"));
		click(reg, R.id.btn_register);
		assertEquals("请输入企业编号", toast());
		type(reg, R.id.et_company_code, "C009");
		type(reg, R.id.et_company_name, "城南汽车贸易有限公司");
		type(reg, R.id.et_company_credit_code, "91110000123456789X");
		type(reg, R.id.et_company_corporation_name, "赵强");
		// A seven-digit corporation mobile is refused by the local phone check before anything is
		// sent.
		type(reg, R.id.et_company_corporation_mobile, "1370000");
		click(reg, R.id.btn_register);
		assertEquals("手机号格式不正确", toast());
		type(reg, R.id.et_company_corporation_mobile, "13700000000");
		click(reg, R.id.btn_register);
		// The server refuses this company as already registered, so user 5 keeps EID 0 and the
		// form stays open.
		waitToast("该企业已注册");
		assertFalse(reg.isFinishing());
		assertEquals("0", server.data.user("5").get("EID").getAsString());
		JoinCompanyActivity join = start(JoinCompanyActivity.class);
		click(join, R.id.iv_search);
		assertEquals("请输入要查询的公司", toast());
		// A query containing & still gets the server's no-match reply.
		type(join, R.id.et_search_company, "城南&北极");
		click(join, R.id.iv_search);
		waitToast("未找到相关企业");
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_forgot_password);
		RetrievePasswordActivity reset = next(login, RetrievePasswordActivity.class);
		type(reset, R.id.et_phone, "13800000003");
		click(reset, R.id.btn_getcode);
		waitToast(reset.getString(R.string.acticity_register_send_code));
		assertFalse(reset.findViewById(R.id.btn_getcode).isClickable());
		// Sixty seconds of main-looper time let the resend wait run out, after which the get-code
		// button is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue("a new code can be asked for", reset.findViewById(R.id.btn_getcode).isClickable());
		type(reset, R.id.et_code, server.data.codes.get("13800000003"));
		type(reset, R.id.et_psd, "654321");
		type(reset, R.id.et_comfirm_psd, "654321");
		click(reset, R.id.btn_retrieve_psd);
		waitToast("密码已重置，请登录");
		assertTrue(reset.isFinishing());
		// The new password works at once on a fresh login.
		waitShows(login("13800000003", "654321"), "登记");
	}

	@Test
	public void noCompanyTriesTheDemoAccount() throws Exception {
		// User 5 has no company, so login stops at the company choice screen; its login button
		// enters as the demo account, sale id 6 in company 1.
		LoginSelectActivity select = login("13800000005", "123456", LoginSelectActivity.class);
		click(select, R.id.btn_login);
		MainActivity main = waitNext(select, MainActivity.class);
		assertEquals("6", pref("SaleId"));
		assertEquals("1", pref("EID"));
		waitShows(main, "登记");
	}

	@Test
	public void noCompanyRegistersOne() throws Exception {
		LoginSelectActivity select = login("13800000005", "123456", LoginSelectActivity.class);
		click(select, R.id.btn_add_company);
		RegisterCompanyActivity reg = next(select, RegisterCompanyActivity.class);
		type(reg, R.id.et_company_code, "C003");
		// A company name with & must come back whole on the success screen and in the stored
		// enterprise, whose EID is then written to user 5.
		type(reg, R.id.et_company_name, "北城&东方汽车有限公司");
		type(reg, R.id.et_company_credit_code, "91110000123456789X");
		type(reg, R.id.et_company_corporation_name, "赵强");
		type(reg, R.id.et_company_corporation_mobile, "13700000000");
		click(reg, R.id.btn_register);
		RegisterCompanySusActivity done = waitNext(reg, RegisterCompanySusActivity.class);
		assertTrue(shows(done, "C003"));
		assertTrue(shows(done, "北城&东方汽车有限公司"));
		assertTrue(shows(done, "13800000005"));
		JsonObject e = server.data.find(server.data.enterprises, "EnterpriseName", "北城&东方汽车有限公司");
		assertEquals(e.get("EID").getAsString(), server.data.user("5").get("EID").getAsString());
		click(done, R.id.btn);
		next(done, LoginActivity.class);
		// After registering, the same user logs in to a home grid that shows 维护.
		waitShows(login("13800000005", "123456"), "维护");
	}

	@Test
	public void noCompanyJoinsOne() throws Exception {
		LoginSelectActivity select = login("13800000005", "123456", LoginSelectActivity.class);
		click(select, R.id.btn_join);
		JoinCompanyActivity join = next(select, JoinCompanyActivity.class);
		type(join, R.id.et_search_company, "城南");
		click(join, R.id.iv_search);
		waitShows(join, "城南汽车贸易有限公司");
		ListView list = (ListView) join.findViewById(R.id.lv_company);
		// Tapping the first search result asks for confirmation; joining sets user 5's EID to 2
		// and asks for a new login.
		shadowOf(list).performItemClick(0);
		waitDialog("确定加入该公司？");
		press("加入");
		waitToast("已加入城南汽车贸易有限公司，请重新登录");
		assertEquals("2", server.data.user("5").get("EID").getAsString());
	}

	@Test
	public void expiredLoginLogsOutEveryTime() throws Exception {
		// Two rounds check that an expired login is handled every time, not only on the first
		// expiry.
		for (int i = 0; i < 2; i++) {
			final LoginActivity login = start(LoginActivity.class);
			type(login, R.id.et_name, "13800000001");
			type(login, R.id.et_password, "123456");
			click(login, R.id.btn_login);
			// Tokens are cleared only after the login has started the home screen, so every
			// request the home screen makes carries a token the server no longer holds.
			until("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
			server.data.tokens.clear();
			MainActivity main = next(login, MainActivity.class);
			LoginActivity back = waitNext(main, LoginActivity.class);
			// Expiry sends the user back to the login form with Code 1000 and wipes the stored
			// login.
			assertEquals("1000", back.getIntent().getStringExtra("Code"));
			assertEquals("身份信息过期，请重新登陆", toast());
			assertEquals("round " + i, "", pref("SaleId"));
			assertEquals("", pref("Code"));
			assertTrue(main.isFinishing());
			// The home screen's other requests are answered before the next login.
			until("the round's replies", Jobs::settled);
		}
	}

	@Test
	public void logOutClearsTheStoredLogin() throws Exception {
		MainActivity main = login("13800000002", "123456");
		waitShows(main, "登记");
		me(main);
		// Logging out needs the 确定 confirmation; it clears SaleId, userType and Code and leaves
		// only the login form running.
		click(main, R.id.btn_exit);
		press("确定");
		LoginActivity login = next(main, LoginActivity.class);
		assertEquals("", pref("SaleId"));
		assertEquals("", pref("userType"));
		assertEquals("", pref("Code"));
		assertTrue(main.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void cameraPhotoBecomesTheAvatar() throws Exception {
		MainActivity main = login("13800000004", "123456");
		me(main);
		click(main, R.id.ivPhoto_mefragment);
		// Item 1 of the photo chooser is the camera; the Jobs cameraFile result goes back to the
		// home screen, after which user 4 has a non-empty SaleImage.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, cameraFile());
		waitToast("更换成功");
		assertFalse(server.data.user("4").get("SaleImage").getAsString().isEmpty());
	}

	/**
	 * Missing keys read as an empty string, which the tests take as the sign of a cleared login.
	 */
	private static String pref(String key) {
		return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), key, "");
	}

	/** Opens the 我的 tab. */
	private static void me(MainActivity main) {
		click(main, R.id.radio3);
		// The exit button exists only on that tab, so finding it proves the switch happened.
		assertNotNull(main.findViewById(R.id.btn_exit));
	}

	private static Dialog dialogWith(String text) {
		// Only the most recent dialog is inspected, and only while it is showing.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text) ? d : null;
	}

	private static void waitDialog(final String text) throws Exception {
		until("a dialog with " + text, () -> dialogWith(text) != null);
	}

	/** Clicks the button of the showing dialog that has the text. */
	private static void press(String text) {
		Button b = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no button " + text, b);
		b.performClick();
		// Idling the main looper runs whatever the button's handler posted before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button button(View v, String text) {
		// Depth-first search of the view tree: the first Button whose text equals the label wins,
		// null if none does.
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
