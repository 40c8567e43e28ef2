/*
 * Robolectric tests of logging in. One test goes from the Me tab's login button to the login page,
 * checks request code 101 and the result, and then checks that the Me tab, its my-posts list and a
 * later login page all read the saved login. The other walks the login page through an empty
 * username, an empty password, a wrong password and a stopped server, checking each hint and that
 * no auth is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * 登录：从"我"页的登录按钮进登录页（请求码 101），填用户名密码登录；保存的登录信息就是"我"页和以后的请求读的
 */
public class LoginTest extends AccountTest {

	@Test
	public void loginFromTheMeTabIsWhatTheMeTabAndLaterLoadersRead() {
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		assertEquals("登录", text(home, R.id.person_center_login_btn));
		// 没登录时"我的帖子"读不到
		waitFor("the my-posts tip", () -> me.postLayout.findViewById(R.id.click_to_refresh).isShown());

		home.findViewById(R.id.person_center_login_btn).performClick();
		// Robolectric records activities started for a result instead of running them, so the test
		// launches LoginActivity itself from the recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);

		LoginActivity login = launch(LoginActivity.class, started.intent);
		((EditText) login.findViewById(R.id.edit_username)).setText("tester");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// The page finishing is the sign of a successful login. A failed login keeps the page
		// open, as the second test checks.
		waitFor("the login page to close", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// The result is fed back by hand with null data, so home must take the username from saved
		// state rather than from the result intent.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("tester", text(home, R.id.person_center_user_name));
		assertEquals("签到", text(home, R.id.person_center_login_btn));
		// 再点"我的帖子"的重试，带着保存的登录读到自己的帖子
		me.postLayout.findViewById(R.id.click_to_refresh).performClick();
		ListView posts = me.postLayout.findViewById(R.id.myinfo_list);
		// The wait ends once the adapter holds more than two rows, which shows that the retry
		// loaded posts using the saved login.
		waitFor("my threads", () -> posts.getAdapter() != null && posts.getAdapter().getCount() > 2);
		// 下次打开登录页时填好记住的账号
		LoginActivity again = launch(LoginActivity.class, new Intent(home, LoginActivity.class));
		assertEquals("tester", text(again, R.id.edit_username));
		assertEquals("123456", text(again, R.id.edit_password));
	}

	@Test
	public void wrongPasswordEmptyFieldsAndNoNetworkShowTheirHints() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		EditText name = login.findViewById(R.id.edit_username), password = login.findViewById(R.id.edit_password);
		// Both missing-field hints appear at once without any server call, so no wait is needed.
		// The username is checked before the password.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", text(login, R.id.login_hint));
		name.setText("tester");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入密码", text(login, R.id.login_hint));

		password.setText("000000");
		login.findViewById(R.id.login).performClick();
		// The password hint stays shown until the server answers, so waiting for it to change is
		// how the reply is detected.
		waitFor("the server's answer", () -> !"请输入密码".equals(text(login, R.id.login_hint)));
		assertEquals("用户名或密码错误", text(login, R.id.login_hint));
		assertFalse(login.isFinishing());
		// A rejected password stores no auth.
		assertEquals("", PrefsUtil.getAuth(app));

		// Stopping the server makes the next request fail at the network level. The page reports
		// this with its no-network hint even though the password is now right.
		com.torvivex.server.ForumServer.stop();
		password.setText("123456");
		login.findViewById(R.id.login).performClick();
		waitFor("the network error", () -> "网络不可用，请检查网络设置".equals(text(login, R.id.login_hint)));
		assertFalse(login.isFinishing());
		assertTrue("".equals(PrefsUtil.getAuth(app)));
	}
}
