/*
 * Covers the settings screen reached from the Me tab: the defaults of each switch and of the font
 * slider, how choices are stored through PrefsUtil and shown again by a new SetActivity, clearing
 * the cache and the location, the about and feedback screens, and logging out and back in. Some
 * tests check the running ForumServer directly, reading the user's api/my/system messages to
 * confirm that feedback arrived. login() sets the stored credentials that the feedback and logout
 * tests need, and logout is confirmed by an empty user id and auth in PrefsUtil.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.activity.AboutActivity;
import com.torvivex.client.activity.FeedBackActivity;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/**
 * 设置：从“我”页的设置按钮进入；各开关与字号存下并在再次打开时显示，清除缓存与位置，关于，意见反馈，退出登录
 */
public class SettingsTest extends AppTest {

	/** 像“我”页那样打开设置（请求码 101） */
	private SetActivity openSettings() {
		// Going through the Me tab instead of starting SetActivity directly also checks the
		// request code the caller uses.
		MainActivity home = launch(MainActivity.class, new Intent());
		home.findViewById(R.id.main_foot_bar_me).performClick();
		home.findViewById(R.id.person_center_setting).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SetActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);
		return launch(SetActivity.class, started.intent);
	}

	private static boolean checked(Activity a, int id) {
		// The cast throws ClassCastException if id is not a CheckBox.
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void switchesAndFontSizeAreStoredAndShownAgain() {
		SetActivity set = openSettings();
		// 没存过时：图片显示（帖子页只在 "false" 时不显示），推送、声音、振动开着，字号中
		assertTrue(checked(set, R.id.img_on_off));
		// update_on_off is the one switch checked here that starts unchecked.
		assertFalse(checked(set, R.id.update_on_off));
		assertTrue(checked(set, R.id.push_on_off));
		assertEquals(50, ((SeekBar) set.findViewById(R.id.set_word_size)).getProgress());

		// The clicks go to the row layouts rather than the check boxes, and each row toggles its
		// own switch. Sound is turned off before push, so its off state is stored before push
		// hides its row.
		set.findViewById(R.id.show_picture).performClick();
		set.findViewById(R.id.auto_fresh).performClick();
		set.findViewById(R.id.sound_switch_layout).performClick();
		set.findViewById(R.id.push_switch_layout).performClick();
		// With push off, the vibrate row is hidden and the sound switch is disabled.
		assertEquals(View.GONE, set.findViewById(R.id.vibrate_switch_layout).getVisibility());
		assertFalse(set.findViewById(R.id.sound_on_off).isEnabled());
		SeekBar size = set.findViewById(R.id.set_word_size);
		size.setProgress(80);
		// setProgress alone stores nothing; the listener's onStopTrackingTouch is what snaps 80 to
		// 94 and saves font size "h" (the default is 50).
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		assertEquals(94, size.getProgress());
		assertEquals("false", PrefsUtil.getString(app, "img_on_off"));
		assertEquals("true", PrefsUtil.getString(app, "update_on_off"));
		assertEquals("false", PrefsUtil.getString(app, "msg_push"));
		assertEquals("false", PrefsUtil.getString(app, "msg_push_sound"));
		assertEquals("h", PrefsUtil.getFontSize(app));

		// A fresh activity has to read the stored values back, which shows they were saved rather
		// than only shown on screen.
		SetActivity again = launch(SetActivity.class, new Intent(app, SetActivity.class));
		assertFalse(checked(again, R.id.img_on_off));
		assertTrue(checked(again, R.id.update_on_off));
		assertFalse(checked(again, R.id.push_on_off));
		assertEquals(View.GONE, again.findViewById(R.id.sound_switch_layout).getVisibility());
		assertEquals(94, ((SeekBar) again.findViewById(R.id.set_word_size)).getProgress());
		again.findViewById(R.id.push_switch_layout).performClick();
		// Turning push back on shows the sound row again, and its stored off value is kept.
		assertEquals(View.VISIBLE, again.findViewById(R.id.sound_switch_layout).getVisibility());
		assertFalse(checked(again, R.id.sound_on_off));
		again.findViewById(R.id.vibrate_switch_layout).performClick();
		assertEquals("true", PrefsUtil.getString(app, "msg_push"));
		// Vibrate started on, so one click stores "false" for it while push is now "true".
		assertEquals("false", PrefsUtil.getString(app, "msg_push_vibrate"));

		// 返回键交回 RESULT_OK
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key is sent through onKeyDown, and the activity sets RESULT_OK for the caller
		// before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}

	@Test
	public void clearingTheCacheAndTheLocation() throws Exception {
		File pic = new File(ImagePathHelper.getPath("/pic/image"), "old_thumb");
		File cached = new File(app.getCacheDir(), "old.json");
		// One file is placed in the picture directory and one in the app cache dir, and
		// clear_cache must remove both; the waitFor allows the removal to finish later than the
		// click.
		assertTrue(pic.createNewFile() && cached.createNewFile());
		SetActivity set = launch(SetActivity.class, new Intent(app, SetActivity.class));

		set.findViewById(R.id.clear_cache).performClick();
		waitFor("the cache to be cleared", () -> !pic.exists() && !cached.exists());

		set.findViewById(R.id.clear_location).performClick();
		// clear_location stores "0" for locationVisible and starts IMInfoService, in addition to
		// showing the toast.
		assertEquals("0", PrefsUtil.getString(app, "locationVisible"));
		assertEquals(IMInfoService.class.getName(), shadowOf(set).getNextStartedService().getComponent().getClassName());
		assertEquals("已成功清除位置信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndFeedbackReachesTheServer() throws Exception {
		login();
		SetActivity set = launch(SetActivity.class, new Intent(app, SetActivity.class));
		set.findViewById(R.id.about_us).performClick();
		AboutActivity about = launch(AboutActivity.class, nextStarted(set));
		// The version line is compared as a complete literal string.
		assertEquals("1.0(内核2015102309)", text(about.getWindow().getDecorView(), R.id.app_version));

		set.findViewById(R.id.feedback).performClick();
		FeedBackActivity feedback = launch(FeedBackActivity.class, nextStarted(set));
		// 标题或内容为空时只提示，不发送
		feedback.findViewById(R.id.send).performClick();
		// An empty subject is reported first, and the message is only checked once a subject is
		// present.
		assertEquals(app.getString(R.string.subject_hint), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.subject)).setText("夜间模式");
		feedback.findViewById(R.id.send).performClick();
		assertEquals(app.getString(R.string.message_hint), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.message)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.send).performClick();
		// The activity finishes only after a successful send, so waiting for isFinishing waits for
		// the server's answer.
		waitFor("the feedback to be sent", feedback::isFinishing);
		assertEquals(app.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		// The user's system messages are read straight from the server over HTTP, and the "\\A"
		// delimiter makes Scanner return the whole response as one token.
		String system = new Scanner(new URL(ForumServer.getBaseUrl() + "api/my/system?auth=" + PrefsUtil.getAuth(app)).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		assertTrue(system, system.contains("您的反馈《夜间模式》已收到"));

		// 服务器连不上：提示失败，页面留着，输入还在
		ForumServer.stop();
		// A new FeedBackActivity is used while the server is stopped, so the send has to fail.
		FeedBackActivity offline = launch(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
		((EditText) offline.findViewById(R.id.subject)).setText("再来一条");
		((EditText) offline.findViewById(R.id.message)).setText("内容");
		offline.findViewById(R.id.send).performClick();
		waitFor("the failure", () -> app.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offline.isFinishing());
		// On failure the page stays open and keeps the typed message.
		assertEquals("内容", text(offline.getWindow().getDecorView(), R.id.message));
	}

	@Test
	public void logoutAsksFirstThenLoginComesBack() {
		login();
		SetActivity set = launch(SetActivity.class, new Intent(app, SetActivity.class));
		TextView quit = set.findViewById(R.id.quit_progress);
		assertEquals("退出登录", quit.getText().toString());

		quit.performClick();
		// The confirm dialog is a PopupWindow; choosing cancel must leave the stored user id in
		// place.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_button_cancle).performClick();
		assertFalse("".equals(PrefsUtil.getUserId(app)));

		quit.performClick();
		View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(app.getString(R.string.sure_to_quit), text(dialog, R.id.dialog_content));
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals("", PrefsUtil.getUserId(app));
		assertEquals("", PrefsUtil.getAuth(app));
		// After OK, both credentials are cleared and the same button now reads as a login button.
		assertEquals("登录", quit.getText().toString());

		// 未登录时按钮打开登录页（101），登录回来后又是“退出登录”
		quit.performClick();
		// Logged out, the button starts LoginActivity with request code 101; calling login()
		// before receiveResult makes the credentials present when the result arrives, so the label
		// switches back.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);
		login();
		shadowOf(set).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("退出登录", quit.getText().toString());
	}
}
