/*
 * Base class for Robolectric tests that run the app against a test forum server started fresh for
 * each test. Before each test, the app's base-URL preference is pointed at that server, and
 * UrlConfig reads it ahead of the bundled setting. The server stops after each test. Helpers
 * either drive the app (launch, waitFor, login) or talk to the server directly over HTTP (http,
 * api, server).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.torvivex.server.ForumServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/**
 * 测试的共同部分：每个测试在本机任选端口启动替身论坛服务器，把应用的基础地址设置指向它。
 * 后台线程把结果投递到主线程，waitFor 让主线程处理消息直到条件成立。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** 连不上的地址，当作没有网络 */
	protected static final String NO_NETWORK = "http://127.0.0.1:1/";

	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and getBaseUrl then reports the one chosen.
		ForumServer.start(0);
		app = RuntimeEnvironment.getApplication();
		setBaseUrl(ForumServer.getBaseUrl());
	}

	/** 把应用的基础地址设置指向 url */
	protected void setBaseUrl(String url) {
		// Uses the same preference file and key that UrlConfig.getBaseUrl reads, so every later
		// request from the app goes to this url.
		app.getSharedPreferences(PrefsUtil.APP_NAME, 0).edit().putString(UrlConfig.KEY_BASE_URL, url).commit();
	}

	@After
	public void stopServer() {
		ForumServer.stop();
	}

	/** 处理主线程的消息，直到条件成立（最多 10 秒） */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs whatever background threads have posted to the main looper so far. The short
			// sleep gives those threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 像浏览器那样直接请求替身服务器（不跟随转向），返回 {状态码, Location, 内容} */
	protected static String[] http(String method, String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : ForumServer.getBaseUrl() + path).openConnection();
		// Redirects are not followed, so tests can check the status and the Location header
		// themselves.
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod(method);
		if (form != null) {
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int status = conn.getResponseCode();
		// For status 400 and above the body comes from the error stream, which may be null.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		return new String[] { String.valueOf(status), conn.getHeaderField("Location"), body };
	}

	/** 调用一个接口，返回成功的 data */
	protected static Object api(String method, String path, String form) throws Exception {
		JSONObject answer = new JSONObject(http(method, path, form)[2]);
		assertTrue(answer.toString(), answer.getBoolean("ok"));
		return answer.get("data");
	}

	/** 直接向替身服务器发 GET（参数成对给出，编码后接在 path 后），返回成功的 data */
	protected static Object server(String path, String... params) throws Exception {
		StringBuilder url = new StringBuilder(path);
		for (int i = 0; i < params.length; i += 2) {
			// Example: server("api/x", "a", "1 2", "b", "c") requests "api/x?a=1+2&b=c".
			// Parameters must come in pairs.
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return api("GET", url.toString(), null);
	}

	/** 启动一个界面，像调用者那样带上 intent */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup takes the activity through creation to a resumed, visible state before it is
		// returned.
		return controller.setup().get();
	}

	/** 这个界面启动的下一个界面的 intent，没有时为 null */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 用种子里的账号登录，保存的登录信息与登录界面保存的一样 */
	protected void login() {
		final int[] result = {0};
		new LoginTask(app).login(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only codes 4 and above are recorded, so the earlier start message does not end
				// the wait.
				if (msg.what >= 4) {
					result[0] = msg.what;
				}
			}
		}, "tester", "123456");
		waitFor("login", () -> result[0] != 0);
		assertEquals(4, result[0]);
	}
}
