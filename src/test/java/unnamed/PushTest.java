/*
 * Exercises push notifications without real timing. The test finds the UpdateService the
 * application started and builds it, runs one PushTimerTask tick by hand, then idles the main
 * looper so posted work reaches the NotificationManager shadow. One test follows the thread
 * notification's saved intent into ThreadDetailActivity and checks that Back there starts
 * MainActivity. The other checks that pushes already shown are not shown again and that a newly
 * posted thread produces exactly one new notification. The After hook stops the shared
 * PushNotificationManager timer so ticks do not leak between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ListView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.activity4648.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/**
 * 推送：应用启动的 UpdateService 开始定时向服务器要推送，最新的帖子成为通知，点开进帖子（action=push），返回进主界面
 */
public class PushTest extends AppTest {

	@After
	public void stopPushTimer() {
		// The timer lives on a singleton, so without stopping it a real tick could post
		// notifications during a later test.
		PushNotificationManager.getInstance().stopTimer();
	}

	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/** 应用启动时启动的升级服务（它开始推送的计时） */
	private UpdateService startedPushService() {
		// Searches the services recorded by the application shadow; if UpdateService was never
		// started, the test fails here with a clear message instead of a null dereference later.
		for (Intent i : shadowOf(app).getAllStartedServices())
			if (UpdateService.class.getName().equals(i.getComponent().getClassName()))
				return Robolectric.buildService(UpdateService.class, i).create().get();
		throw new AssertionError("the application did not start UpdateService");
	}

	/** 计时器每次到点执行的任务（第一次在服务启动 10 秒后） */
	private void timerFires(UpdateService service) {
		// Runs the task body once on the test thread instead of waiting for a scheduled timer.
		new PushTimerTask(service, null, null, 10000, 3600000).run();
		// Drains work the task posted to the main thread, so the notifications exist before any
		// assertion reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushedThreadOpensFromItsNotificationAndBackGoesHome() {
		timerFires(startedPushService());
		// Unwraps the notification's PendingIntent through the shadows to get the Intent it would
		// fire.
		Intent open = shadowOf(shadowOf(notifications()).getNotification(PushNotificationManager.NOTIFY_ID_PUSH).contentIntent).getSavedIntent();
		assertEquals(ThreadDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("25", open.getStringExtra("tid"));
		assertEquals("大家好，我是新来的", open.getStringExtra("titleName"));
		assertEquals("push", open.getStringExtra("action"));
		// The vibrator shadow keeps the last requested pattern, so this also proves that the push
		// vibrated.
		assertArrayEquals(new long[] { 100, 10, 100, 1000 }, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
		// 公告类的推送用浏览器打开它的地址
		Intent notice = shadowOf(shadowOf(notifications()).getNotification(PushNotificationManager.NOTIFY_ID_UPDATE).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, notice.getAction());
		assertTrue(notice.getDataString(), notice.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/Mobile/Wap/notice/.+\\.html"));

		ThreadDetailActivity thread = launch(ThreadDetailActivity.class, open);
		waitFor("the pushed thread", () -> {
			ListView list = thread.findViewById(R.id.thread_detail_list);
			return list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
		thread.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), nextStarted(thread).getComponent().getClassName());
		assertTrue(thread.isFinishing());
	}

	@Test
	public void eachPushIsShownOnceAndANewThreadIsPushedAgain() throws Exception {
		UpdateService service = startedPushService();
		timerFires(service);
		// The first tick shows two notifications, the thread push and the notice. After cancelAll,
		// a second tick shows none, so pushes already delivered are remembered rather than posted
		// again.
		assertEquals(2, shadowOf(notifications()).size());
		notifications().cancelAll();
		timerFires(service);
		assertEquals(0, shadowOf(notifications()).size());

		login();
		HashMap<String, String> thread = new HashMap<String, String>();
		thread.put("fid", "2");
		thread.put("subject", "刚刚发的新帖");
		thread.put("message", "推送里应当出现这一帖");
		// Posting a thread through the request helper as the logged-in user creates new server
		// content; the next tick must yield exactly one notification, titled with that subject.
		JsonRequestHelper.post(app, "api/thread/new", thread);
		timerFires(service);
		assertEquals(1, shadowOf(notifications()).size());
		assertEquals("刚刚发的新帖", shadowOf(shadowOf(notifications()).getNotification(PushNotificationManager.NOTIFY_ID_PUSH).contentIntent)
				.getSavedIntent().getStringExtra("titleName"));
	}
}
