/*
 * Drives the app's update flow end to end under Robolectric against the local forum server. One
 * test covers the whole path: a manual check from settings, the prompt, the download and the
 * resulting install notification. Another checks that two confirmations while a download runs
 * start only one download. Others cover the cases that give no prompt or no apk, and the automatic
 * check run from the home screen. Every download outcome is read from the one notification id,
 * whose content intent changes as the download moves on.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.UpdateDialogActivity;
import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * 检查更新：设置里的“检测新版本” → CacheUpdater → UpdateReceiver（4097）→ 升级提示 → UpdateService（op 2）下载安装包
 */
public class UpdateTest extends AppTest {
	/**
	 * UpdateService posts its progress, failure and install notifications under this id, so the
	 * tests read each state from it.
	 */
	private static final int NOTIFY_ID = BaseConfig.NOTIFY_ID_BASE + 123;

	/**
	 * Stops the push manager's shared timer after each test, so a timer started in one test does
	 * not keep running into the next.
	 */
	@After
	public void stopPushTimer() {
		PushNotificationManager.getInstance().stopTimer();
	}

	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/** 服务按启动它的 intent 建起来并收到这个 intent */
	private static UpdateService startService(Intent intent) {
		// startCommand(0, 1) hands the intent given to buildService to onStartCommand with flags 0
		// and start id 1.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void aNewVersionIsOfferedAndItsApkDownloaded() throws Exception {
		SetActivity set = launch(SetActivity.class, new Intent(app, SetActivity.class));
		// The new-version marker starts hidden, so seeing it become visible later shows the check
		// found an update.
		assertEquals(View.GONE, set.findViewById(R.id.new_str).getVisibility());
		set.findViewById(R.id.version_detect_layout).performClick();
		waitFor("the new version", () -> set.findViewById(R.id.new_str).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, set.findViewById(R.id.detect_pb).getVisibility());

		// The prompt is launched by the app rather than by the test, so it is read back from the
		// started-activity queue and then launched for real.
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());
		UpdateDialogActivity dialog = launch(UpdateDialogActivity.class, prompt);
		// The expected text is the changelog that the forum server's update answer takes from its
		// seed data.
		assertEquals("1. 新增签到心情\n2. 帖子支持表格显示\n3. 修复若干问题",
				text(dialog.getWindow().getDecorView(), R.id.update_dialog_content));
		dialog.findViewById(R.id.update_dialog_button_ok).performClick();
		assertTrue(dialog.isFinishing());
		// Clicking OK can come after other service starts, so only the most recent start is
		// checked as the download request.
		List<Intent> services = shadowOf(app).getAllStartedServices();
		Intent download = services.get(services.size() - 1);
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(2, download.getIntExtra("op", 0));

		startService(download);
		// The download is done only when the notification's content intent has changed from
		// progress to an ACTION_VIEW install intent.
		waitFor("the downloaded apk", () -> {
			Notification n = shadowOf(notifications()).getNotification(NOTIFY_ID);
			return n != null && Intent.ACTION_VIEW.equals(shadowOf(n.contentIntent).getSavedIntent().getAction());
		});
		Intent install = shadowOf(shadowOf(notifications()).getNotification(NOTIFY_ID).contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(Uri.fromFile(new File(ImagePathHelper.getPath("/download"), "torvivex.apk")), install.getData());
		// The apk is fetched again and compared byte for byte. This works because the server
		// builds its zips with fixed entry times, so every download of api/apk is identical.
		try (InputStream in = new URL(ForumServer.getBaseUrl() + "api/apk").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void confirmingAgainWhileDownloadingStartsNoSecondDownload() {
		// Saves a pending update, so the prompt can be launched directly without running a check
		// first.
		PrefsUtil.saveVersionInfo(app, "true", "新版本");
		UpdateDialogActivity first = launch(UpdateDialogActivity.class, new Intent(app, UpdateDialogActivity.class));
		UpdateDialogActivity second = launch(UpdateDialogActivity.class, new Intent(app, UpdateDialogActivity.class));
		// The service is created once and not started, so the test can feed it both start intents
		// itself, with start ids 1 and 2.
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// Clears the queue so that the next two started services are exactly the two OK clicks, in
		// click order.
		shadowOf(app).clearStartedServices();
		first.findViewById(R.id.update_dialog_button_ok).performClick();
		second.findViewById(R.id.update_dialog_button_ok).performClick();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		// The progress notification posted by the first start. The test uses it as a reference to
		// detect any later replacement.
		Notification progress = shadowOf(notifications()).getNotification(NOTIFY_ID);
		// 第一个还在下载：第二个确定不再开始下载（开始下载会换上新的进度通知）
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		assertSame(progress, shadowOf(notifications()).getNotification(NOTIFY_ID));
		// Waits for the first download to finish, so the test ends with the install notification
		// posted.
		waitFor("the downloaded apk", () -> Intent.ACTION_VIEW.equals(
				shadowOf(shadowOf(notifications()).getNotification(NOTIFY_ID).contentIntent).getSavedIntent().getAction()));
	}

	@Test
	public void noPromptWhenCurrentOrUnreachableOrCancelled() {
		// With the installed versionCode raised to 2, the server's needUpdate comparison (client
		// below seed versionCode) comes out false, so the check ends with the no-new-version
		// toast.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SetActivity set = launch(SetActivity.class, new Intent(app, SetActivity.class));
		set.findViewById(R.id.version_detect_layout).performClick();
		waitFor("no new version", () -> app.getString(R.string.no_new).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, set.findViewById(R.id.new_str).getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The server stays stopped for the rest of this test. The later download failure depends
		// on this, so that step must stay below this line.
		ForumServer.stop();
		set.findViewById(R.id.version_detect_layout).performClick();
		waitFor("the error", () -> app.getString(R.string.detect_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, set.findViewById(R.id.detect_pb).getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());

		// 取消：不下载
		PrefsUtil.saveVersionInfo(app, "true", "新版本");
		UpdateDialogActivity dialog = launch(UpdateDialogActivity.class, new Intent(app, UpdateDialogActivity.class));
		assertEquals("新版本", text(dialog.getWindow().getDecorView(), R.id.update_dialog_content));
		// Clears earlier service starts, so the null check below only sees what the cancel click
		// started.
		shadowOf(app).clearStartedServices();
		dialog.findViewById(R.id.update_dialog_button_cancle).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(app).peekNextStartedService());

		// 下载失败：通知说失败，点它再启动升级服务，没有安装包
		startService(new Intent(app, UpdateService.class).putExtra("op", 2));
		// contentView is inflated to read the hint text that the failure notification shows.
		waitFor("the failure", () -> app.getString(R.string.load_apk_error).equals(
				text(shadowOf(notifications()).getNotification(NOTIFY_ID).contentView.apply(app, null), R.id.load_hint)));
		assertTrue(shadowOf(shadowOf(notifications()).getNotification(NOTIFY_ID).contentIntent).isServiceIntent());
		// The failed download must leave no apk at the path that a successful download uses.
		assertFalse(new File(ImagePathHelper.getPath("/download"), "torvivex.apk").exists());
	}

	@Test
	public void theAutomaticCheckRunsOnlyWhenSwitchedOn() {
		MainActivity home = launch(MainActivity.class, new Intent());
		// Runs delayed main-looper work for one second, so a check that the home screen posts
		// after a delay gets a chance to start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the switch off by default, no started service may carry op 1. This applies to any
		// service, not only UpdateService.
		for (Intent i; (i = shadowOf(home).getNextStartedService()) != null;)
			assertFalse(i.getIntExtra("op", 0) == 1);

		PrefsUtil.putString(app, "update_on_off", "true");
		MainActivity again = launch(MainActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent check = null;
		// If several UpdateService starts appear, the last one is kept. If there is none, check
		// stays null and the next line fails.
		for (Intent i; (i = shadowOf(again).getNextStartedService()) != null;)
			if (UpdateService.class.getName().equals(i.getComponent().getClassName()))
				check = i;
		assertEquals(1, check.getIntExtra("op", 0));
		// Clears earlier activity starts, so the wait below can only succeed on a prompt started
		// by this check.
		shadowOf(app).clearNextStartedActivities();
		startService(check);
		waitFor("the update prompt", () -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}
}
