/*
 * Drives daily sign-in end to end: the Me tab's button starts the sign page for a result, a mood
 * is picked and sent, and the page, a toast, the result returned to the Me tab and the server's
 * todaySignin flag are all checked. The second test shows that a two-character word sends nothing,
 * and that opening the page after the login is cleared brings up a login tip. Both tests call
 * login() first, since the server queries carry the auth read from PrefsUtil.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SignActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 每日签到：登录后“我”页的签到按钮打开签到页（请求码 506），选心情签到，页面和按钮都变成已签到
 */
public class DailySignTest extends AccountTest {

	/**
	 * Waits until the grid has more than one child, because the tests click the child at index 1;
	 * the looper is advanced 50 ms per poll so the adapter's items get attached.
	 */
	private static GridView moods(SignActivity sign) {
		GridView moods = sign.findViewById(R.id.sign_grid);
		waitFor("the moods", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return moods.getChildCount() > 1;
		});
		return moods;
	}

	@Test
	public void signingWithAMoodMarksTodayOnThePageTheMeTabAndTheServer() throws Exception {
		login();
		MainActivity home = launch(MainActivity.class, new Intent());
		meTab(home);
		assertEquals("签到", text(home, R.id.person_center_login_btn));
		home.findViewById(R.id.person_center_login_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SignActivity.class.getName(), started.intent.getComponent().getClassName());
		// The Me tab needs this request code to recognise the result it is later handed.
		assertEquals(506, started.requestCode);

		SignActivity sign = launch(SignActivity.class, started.intent);
		GridView moods = moods(sign);
		assertEquals("今天也要元气满满！", text(sign, R.id.today_say_word));
		// Item 1 is chosen; the signed text checked below expects this mood to read as 难过.
		moods.performItemClick(moods.getChildAt(1), 1, 1);
		sign.findViewById(R.id.send).performClick();
		waitFor("the signed page", () -> text(sign, R.id.sign_info).contains("您今天已经签到过了"));
		assertTrue(ShadowToast.showedToast("签到成功"));
		assertTrue(sign.findViewById(R.id.sign_info).isShown());
		assertTrue(sign.findViewById(R.id.sign_flag).isShown());
		assertTrue(text(sign, R.id.sign_info).contains("今日心情：难过，今天也要元气满满！"));
		// Sending again on a page already signed is answered with a toast instead.
		sign.findViewById(R.id.send).performClick();
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

		sign.findViewById(R.id.btn_left).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		// Results are not passed between activities here by themselves, so home is handed the
		// result by hand with the intent the sign page was started with.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("已签到", text(home, R.id.person_center_login_btn));
		// The server is queried directly, so the sign-in is checked beyond what the app displays.
		JSONObject info = (JSONObject) api("GET", "api/sign?auth=" + PrefsUtil.getAuth(app), null);
		assertEquals("1", info.getString("todaySignin"));
	}

	@Test
	public void aShortWordOrNoLoginSignsNothing() throws Exception {
		login();
		SignActivity sign = launch(SignActivity.class, new Intent(app, SignActivity.class));
		moods(sign);
		((EditText) sign.findViewById(R.id.today_say_word)).setText("ab");
		sign.findViewById(R.id.send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		JSONObject info = (JSONObject) api("GET", "api/sign?auth=" + PrefsUtil.getAuth(app), null);
		assertEquals("0", info.getString("todaySignin"));

		// With the login cleared, a fresh sign page takes the not-logged-in path; the tip is
		// polled for rather than asserted at once.
		PrefsUtil.clearLogin(app);
		launch(SignActivity.class, new Intent(app, SignActivity.class));
		waitFor("the login tip", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
