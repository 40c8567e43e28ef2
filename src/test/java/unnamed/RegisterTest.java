/*
 * Checks registration on the register screen reached from the login page. openFromTheLoginPage
 * asserts that the login page starts RegisterActivity and launches it from that intent. fill types
 * all four fields and presses submit, so each call is a complete submit attempt. The success test
 * expects the page to close, the saved login to be the new name, and the server to know that name.
 * The refusal test expects local checks to block bad input before any request, and a taken name to
 * be rejected by the server while the page stays open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.RegisterActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 注册：登录页的“注册”打开注册页，填好后注册，服务器记下新用户，保存的登录就是新用户
 */
public class RegisterTest extends AccountTest {

	private RegisterActivity openFromTheLoginPage() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.to_register).performClick();
		Intent next = nextStarted(login);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		return launch(RegisterActivity.class, next);
	}

	private static void fill(RegisterActivity page, String name, String password, String again, String email) {
		((EditText) page.findViewById(R.id.register_user_name)).setText(name);
		((EditText) page.findViewById(R.id.register_password)).setText(password);
		((EditText) page.findViewById(R.id.register_check_password)).setText(again);
		((EditText) page.findViewById(R.id.register_user_email)).setText(email);
		// Submitting inside fill runs local validation synchronously, so callers can read the
		// toast right away without waiting.
		page.findViewById(R.id.register_submit).performClick();
	}

	@Test
	public void registeringANewUserLogsItIn() throws Exception {
		RegisterActivity page = openFromTheLoginPage();
		fill(page, "新会员", "abc123", "abc123", "new@example.com");
		waitFor("the register page to close", page::isFinishing);
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		assertEquals("新会员", PrefsUtil.getLoginData(app).getUsername());
		JSONObject me = (JSONObject) api("GET", "api/user/me?auth=" + PrefsUtil.getAuth(app), null);
		assertEquals("新会员", me.getString("userName"));
	}

	@Test
	public void mismatchedPasswordsAndMissingFieldsAreRefusedAndServerMessagesShown() throws Exception {
		RegisterActivity page = openFromTheLoginPage();
		fill(page, "新会员", "abc123", "abc124", "new@example.com");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		fill(page, "新会员", "abc123", "abc123", "");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		fill(page, "", "abc123", "abc123", "new@example.com");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// 什么也没有发给服务器
		assertFalse(new JSONObject(http("POST", "api/login", "username=" + java.net.URLEncoder.encode("新会员", "UTF-8")
				+ "&password=abc123")[2]).getBoolean("ok"));

		fill(page, "tester", "abc123", "abc123", "new@example.com");
		// Only the server knows the name is taken, so the test waits for its asynchronous answer.
		waitFor("the server's answer", () -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertTrue("".equals(PrefsUtil.getAuth(app)));
	}
}
