package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account jobs: log in, auto-login, update, register, reset password, company choice, expiry, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Jobs {

	@Test
	public void logInShowsTheHomeGrid() throws Exception {
		final MainActivity main = login("13800000001", "123456");
		waitShows(main, "登记");
		assertTrue(shows(main, "客户日报"));
	}

	@Test
	public void emptyNameOrPasswordIsAskedFor() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_name, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
	}
}
