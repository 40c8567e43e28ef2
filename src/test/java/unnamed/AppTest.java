package unnamed;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * 测试的共同部分：每个测试在本机任选端口启动替身论坛服务器，把应用的基础地址设置指向它。
 * 后台线程把结果投递到主线程，waitFor 让主线程处理消息直到条件成立。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void startServer() throws Exception {
		ForumServer.start(0);
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(UrlConfig.PREFS_NAME, 0).edit()
				.putString(UrlConfig.KEY_BASE_URL, ForumServer.getBaseUrl()).commit();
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
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 启动一个界面，像调用者那样带上 intent */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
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
				if (msg.what >= 4) {
					result[0] = msg.what;
				}
			}
		}, "tester", "123456");
		waitFor("login", () -> result[0] != 0);
		assertEquals(4, result[0]);
	}
}
