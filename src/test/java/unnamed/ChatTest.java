/*
 * Runs the splash screen until it has read the server config, logs in, opens the me tab and taps
 * the chat button. It expects a connected chat manager, a started info service and the chat
 * screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;

import java.time.Duration;

/**
 * 聊天：启动时读到服务器开着聊天，登录后“我”页的聊天按钮连上聊天服务，打开聊天界面
 */
public class ChatTest extends AccountTest {

	@Test
	public void theChatButtonConnectsAndOpensTheChatScreen() {
		PrefsUtil.markGuideShown(app);
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		waitFor("the splash to read the config", () -> {
			// Each pass advances the main looper's clock by 100 ms, so delayed splash steps become
			// due. The wait ends once the splash has started another screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return nextStarted(splash) != null;
		});
		login();
		MainActivity home = launch(MainActivity.class, new Intent());
		View chat = meTab(home).rootView.findViewById(R.id.btn_mochat);
		// The chat button must be shown, which depends on the config the splash read and on the
		// login.
		assertTrue(chat.isShown());

		chat.performClick();
		assertTrue(ChatManager.getInstance().isConnected());
		assertEquals(IMInfoService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		assertEquals(io.rong.app.activity.MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
