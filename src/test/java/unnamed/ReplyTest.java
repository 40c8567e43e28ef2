/*
 * Tests replying on thread detail pages against the forum server, using JobFlowTest helpers for
 * pictures, location and list rows. openThread3 opens thread 3 and waits until the first of two
 * pages is shown. write focuses the footer input and sets its text. replies reads the server's
 * reply count, so each test can tell whether a reply really went out. The tests cover a reply with
 * a picture and a place, a quoted reply to one floor, empty and logged-out replies, and resuming
 * in newest-first order after login. They also cover a failed picture upload, an expired login,
 * and a reply that starts a new page. locationClient reaches the controller's location client by
 * reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 回复：在帖子底栏写回复，带一张图片和位置回复帖子，再回复某一楼；回复出现在服务器给的最后一页
 */
public class ReplyTest extends JobFlowTest {

	ThreadDetailActivity openThread3() {
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		// The thread is opened by list position: tids and titleNameList are parallel lists, and
		// position 0 selects their first entries.
		intent.putStringArrayListExtra("tids", new ArrayList<String>(Arrays.asList("3")));
		intent.putStringArrayListExtra("titleNameList", new ArrayList<String>(Arrays.asList("大家每天几点起床？")));
		intent.putExtra("position", 0);
		intent.putExtra("plateName", "灌水乐园");
		ThreadDetailActivity a = launch(ThreadDetailActivity.class, intent);
		// "1/2页" means the first of two pages has arrived; every caller starts from this loaded
		// state.
		waitFor("page 1", () -> "1/2页".equals(pageText(floorList(a, 0))));
		return a;
	}

	static void write(ThreadDetailActivity a, String text) {
		// Clicking first lets the input take focus as a user tap would, before the text is set.
		a.findViewById(R.id.thread_detail_footerbar_reply_input_text).performClick();
		((EditText) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).setText(text);
	}

	/** 服务器上帖子 3 的回复数 */
	static int replies() throws Exception {
		// The server sends replies as a string, hence the parse. Thread 3 starts at 12 in these
		// tests, so 13 or 14 means one or two replies were stored.
		return Integer.parseInt(((JSONObject) server("api/thread?tid=3")).getString("replies"));
	}

	@Test
	public void replyWithAPictureAndALocationThenReplyToAFloor() throws Exception {
		login();
		cameraPictures(1, 40, 20);
		setFix(LAT, LON);
		ThreadDetailActivity a = openThread3();
		ListView list = floorList(a, 0);

		a.findViewById(R.id.thread_detail_footerbar_more_action).performClick();
		GridView bar = a.findViewById(R.id.thread_detail_footer_more_addimage_gridView);
		pickPictures(a, bar, 1);
		// One pick gives two grid cells, and after sending the grid drops back to one cell, as
		// checked below.
		assertEquals(2, bar.getAdapter().getCount());
		TextView place = a.findViewById(R.id.thread_detail_footer_more_location_tv);
		pickLocation(a, place);
		assertEquals(PLACE, place.getText().toString());

		write(a, "我也是七点起床");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		// The new floor appears after the client reloads to the last page; 14楼 follows the
		// existing 13 floors.
		waitFor("the reply on the last page", () -> rows(list).contains("14楼"));
		assertEquals(app.getString(R.string.send_success), toast());
		assertEquals("2/2页", pageText(list));
		List<String> rows = rows(list);
		// The last four rows must be the new floor number, the text, the picture marker and the
		// place line, in that order.
		assertEquals(Arrays.asList("14楼", "我也是七点起床", "[图]", "来自：" + PLACE), rows.subList(rows.size() - 4, rows.size()));
		assertEquals("", ((TextView) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).getText().toString());
		assertEquals(1, bar.getAdapter().getCount());

		// 点第 12 楼的回复，回复框提示回复谁，回复带上该楼的引用
		ListAdapter floors = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The ListView wraps its adapter with headers, so the floor view is built from the wrapped
		// adapter at the row index of 12楼.
		View floor12 = floors.getView(rows.indexOf("12楼"), null, list);
		floor12.findViewById(R.id.thread_reply_icon).performClick();
		assertEquals("回复 版主阿托[12]", ((TextView) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).getHint().toString());
		write(a, "不可能也要试试");
		// 这次在选位置页删除位置，回复不带位置
		place.performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		// The place picker is opened for result and sent without a place; on return the chosen
		// place is cleared, so this reply carries none.
		LocationActivity picker = openedForResult(a, LocationActivity.class, 600, req);
		picker.findViewById(R.id.send).performClick();
		returnResult(a, req[0], picker);
		assertEquals("", place.getText().toString());
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		waitFor("the floor reply", () -> rows(list).contains("15楼"));
		rows = rows(list);
		assertEquals(Arrays.asList("15楼", "引用 版主阿托：十点睡是不可能的，这辈子都不可能。", "不可能也要试试"), rows.subList(rows.indexOf("15楼"), rows.size()));
		// Two replies were sent, so the server count rises from 12 to 14.
		assertEquals(14, replies());
	}

	@Test
	public void leavingTheThreadBeforeAnAddressArrivesStopsTheLocationLookup() throws Exception {
		// 选过位置之后，帖子页一打开就开始定位；还没有位置时它继续等着
		PrefsUtil.putString(app, "location", "yes");
		ThreadDetailActivity a = openThread3();
		assertEquals(app.getString(R.string.get_location_error), toast());
		ThreadDetailController page = controller(a);
		assertTrue(locationClient(page).isStarted());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// Robolectric does not destroy a finishing activity by itself, so onDestroy is called
		// explicitly; the lookup must be stopped there.
		new Instrumentation().callActivityOnDestroy(a);
		assertFalse(locationClient(page).isStarted());
	}

	/** 帖子页的定位用的（替身）百度定位客户端 */
	static com.baidu.location.LocationClient locationClient(ThreadDetailController page) throws Exception {
		// Reads two private fields in turn, the controller's locationHelper and then its
		// locationClient; renaming either field breaks this helper.
		Field helper = ThreadDetailController.class.getDeclaredField("locationHelper");
		helper.setAccessible(true);
		Field client = LocationHelper.class.getDeclaredField("locationClient");
		client.setAccessible(true);
		return (com.baidu.location.LocationClient) client.get(helper.get(page));
	}

	@Test
	public void anEmptyReplyIsNotSentAndWithoutLoginTheLoginScreenOpens() throws Exception {
		ThreadDetailActivity a = openThread3();
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		assertEquals(app.getString(R.string.message_hint), toast());

		write(a, "没登录也想回复");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		// Without a login, the reply opens the login screen for result with code 315 and sends
		// nothing, so the server count stays at 12.
		assertEquals(315, next.requestCode);
		assertEquals(12, replies());
	}

	@Test
	public void afterLoggingInToReplyThePageComesBackInTheChosenOrder() throws Exception {
		ThreadDetailActivity a = openThread3();
		ListView list = floorList(a, 0);
		// The floor header button reverses the order, so the newest floor, 13楼, comes first.
		a.findViewById(R.id.thread_detail_headerbar_floor).performClick();
		waitFor("newest floors first", () -> rows(list).get(0).equals("13楼"));
		write(a, "倒着看也能回复");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(315, next.requestCode);

		login();
		ThreadDetailController page = controller(a);
		// Keeping the old postDetail lets the wait below detect a fresh load rather than the data
		// already shown.
		Object shown = page.postDetail;
		shadowOf(a).receiveResult(next.intent, android.app.Activity.RESULT_OK, null);
		// After the login result the page reloads; the next assertion checks that the newest-first
		// order survived the reload.
		waitFor("the page again", () -> page.postDetail != shown && page.postDetail != null);
		assertEquals("13楼", rows(list).get(0));
	}

	@Test
	public void aPictureThatCannotBeUploadedStopsTheReplyAndKeepsTheText() throws Exception {
		login();
		List<File> pictures = cameraPictures(1, 40, 20);
		ThreadDetailActivity a = openThread3();
		a.findViewById(R.id.thread_detail_footerbar_more_action).performClick();
		pickPictures(a, (GridView) a.findViewById(R.id.thread_detail_footer_more_addimage_gridView), 1);
		// Deleting the picked file makes its upload fail when the reply is sent.
		assertTrue(pictures.get(0).delete());

		write(a, "图片没了");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		waitFor("the failed upload", () -> app.getString(R.string.send_fail).equals(toast()));
		// Idling runs the UI updates still queued after the toast, so the loading layout is hidden
		// before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.id.thread_detail_reply_loading_layout).getVisibility());
		assertEquals("图片没了", ((TextView) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).getText().toString());
		assertEquals(12, replies());

		// 发送状态已结束：可以换个回复对象（正在回复时会被拒绝）
		ThreadDetailController page = controller(a);
		assertEquals(BasePage.LoadState.FREE, page.replyState);
	}

	@Test
	public void anExpiredLoginAsksForLoginAgainAndThenTheReplyGoesOut() throws Exception {
		login();
		// 服务器已不认保存的登录（比如服务器重启过）
		PrefsUtil.putString(app, "auth", "expired");
		ThreadDetailActivity a = openThread3();
		write(a, "登录过期了");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The login screen starts only after the server answers, so the test polls and stores the
		// captured request in a one-element array the lambda can assign.
		waitFor("the login screen", () -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].intent.getComponent().getClassName());
		assertEquals(315, next[0].requestCode);
		assertEquals(app.getString(R.string.login_tip), toast());
		assertEquals(12, replies());

		login();
		shadowOf(a).receiveResult(next[0].intent, android.app.Activity.RESULT_OK, null);
		// After login and an OK result, pressing reply again sends the text still in the box, and
		// the count reaches 13.
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		ListView list = floorList(a, 0);
		waitFor("the reply on the last page", () -> rows(list).contains("登录过期了"));
		assertEquals(13, replies());
	}

	@Test
	public void aReplyThatStartsANewPageShowsThatPage() throws Exception {
		login();
		// 帖子 1 有 2 楼，先在服务器上回到整 10 楼
		for (int i = 3; i <= 10; i++) {
			api("POST", "api/reply", "tid=1&message=" + i + "&auth=" + auth());
		}
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		intent.putExtra("tid", "1");
		intent.putExtra("titleName", "【公告】托维社区版规（必读）");
		intent.putExtra("plateName", "灌水乐园");
		ThreadDetailActivity a = launch(ThreadDetailActivity.class, intent);
		ListView list = floorList(a, 0);
		waitFor("the only page", () -> "1/1页".equals(pageText(list)));

		write(a, "第十一楼");
		a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
		waitFor("the reply", () -> app.getString(R.string.send_success).equals(toast()));
		waitFor("the new last page", () -> "2/2页".equals(pageText(list)));
		// The new last page holds only floor 11 and its text.
		assertEquals(Arrays.asList("11楼", "第十一楼"), rows(list));
	}
}
