/*
 * Reads threads in ThreadDetailActivity the way the forum list opens them, with parallel tids and
 * titles and a start position. It checks paging, reversed floor order, jump-box checks,
 * collecting, reporting and swiping to another thread. JobFlowTest helpers (floorList, pageText,
 * rows, pageBar, controller) reach a pager page's floor list, and menu drives the header's popup
 * menu by item index. Two tests race a page load against a newer action, to check that a stale or
 * failed result does not replace the page shown, and that a reload keeps the chosen order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读帖：从版块列表点进帖子（带着列表的 tids、标题和位置），翻页、倒序、跳页、收藏、举报，左右切换帖子
 */
public class ThreadReadTest extends JobFlowTest {

	/** 像 PostListPage 那样打开：列表里全部帖子，点的是第 position 个 */
	ThreadDetailActivity openFromList(int position) {
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		// tids and titleNameList are parallel lists: position 1 gives tid "3" and its matching
		// title.
		intent.putStringArrayListExtra("tids", new ArrayList<String>(Arrays.asList("7", "3")));
		intent.putStringArrayListExtra("titleNameList", new ArrayList<String>(Arrays.asList("今天的天气真不错", "大家每天几点起床？")));
		intent.putExtra("position", position);
		intent.putExtra("plateName", "灌水乐园");
		return launch(ThreadDetailActivity.class, intent);
	}

	static String title(ListView list) {
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.postlist_top)).getText().toString();
	}

	/** 右上角菜单：0 分享，1 收藏，2 跳页，3 路径，4 举报 */
	static void menu(Activity a, int item) {
		a.findViewById(R.id.thread_detail_headerbar_menu_more).performClick();
		// ForumMenu keeps its popup in a static field, and the popup's content view is itself the
		// item ListView.
		ListView menu = (ListView) ForumMenu.popupWindow.getContentView();
		// Clicking the view built by getView for item runs that item's action, using the indices
		// listed above.
		menu.getAdapter().getView(item, null, menu).performClick();
	}

	/** 点翻页栏的页码，在跳页框里输入页码并确定 */
	void jumpTo(ListView list, String page) {
		pageBar(list).findViewById(R.id.page_number).performClick();
		// The jump box is taken as the most recent popup window that was shown.
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.page_num)).setText(page);
		popup.findViewById(R.id.page_ok).performClick();
	}

	/** 列表里显示着的、id 为 id 的图片已经换成从服务器读来的图 */
	static boolean loaded(ListView list, int id) {
		// Only attached children are scanned, so a row scrolled off screen counts as not loaded.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
					&& shadowOf(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()).getCreatedFromResId() == -1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theAuthorsAvatarAndTheFloorsImageComeFromTheServer() {
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		intent.putExtra("tid", "5");
		ListView list = floorList(launch(ThreadDetailActivity.class, intent), 0);
		waitFor("the avatar and the image", () -> loaded(list, R.id.personal_pic) && loaded(list, R.id.img));
	}

	@Test
	public void readingPagesBothOrdersJumpCollectReportAndTheNextThread() throws Exception {
		ThreadDetailActivity a = openFromList(1);
		ListView list = floorList(a, 1);
		waitFor("page 1", () -> "1/2页".equals(pageText(list)));
		assertEquals("大家每天几点起床？", title(list));
		assertEquals("灌水乐园", ((TextView) a.findViewById(R.id.thread_detail_headerbar_title_textView)).getText().toString());
		List<String> rows = rows(list);
		// rows gives a floor label and its text for each floor, so 20 entries are 10 floors; page
		// 2 starting at 11楼 confirms 10 floors per page.
		assertEquals(20, rows.size());
		assertEquals(Arrays.asList("楼主", "我一般七点起床，你们呢？", "沙发", "六点半，要赶地铁。"), rows.subList(0, 4));

		pageBar(list).findViewById(R.id.page_down).performClick();
		waitFor("page 2", () -> "2/2页".equals(pageText(list)));
		// Page 2 holds floors 11 to 13, so the thread has 13 floors over 2 pages.
		assertEquals(Arrays.asList("11楼", "我赌你做不到。", "12楼", "十点睡是不可能的，这辈子都不可能。", "13楼", "好吧，我认输。"), rows(list));

		View floorButton = a.findViewById(R.id.thread_detail_headerbar_floor);
		floorButton.performClick();
		// Reversing restarts at page 1 with the newest floor first, and the button's selected
		// state marks the reversed order.
		waitFor("newest floors first", () -> rows(list).get(0).equals("13楼"));
		assertTrue(floorButton.isSelected());
		assertEquals("1/2页", pageText(list));

		jumpTo(list, "2");
		waitFor("page 2 of the reversed thread", () -> "2/2页".equals(pageText(list)));
		// In reversed order, page 1 holds floors 13 to 4 and page 2 ends with floors 3, 2 and the
		// opening post.
		assertEquals(Arrays.asList("板凳", "周末睡到自然醒。", "沙发", "六点半，要赶地铁。", "楼主", "我一般七点起床，你们呢？"), rows(list));

		login();
		menu(a, 1);
		waitFor("collected", () -> "收藏成功".equals(toast()));
		JSONArray favs = ((org.json.JSONObject) server("api/fav/threads?auth=" + auth())).getJSONArray("data");
		// The server's favourites list must have the current thread, tid "3", first.
		assertEquals("3", favs.getJSONObject(0).getString("tid"));

		menu(a, 4);
		waitFor("reported", () -> "举报成功，感谢您的反馈".equals(toast()));
		JSONArray notices = ((org.json.JSONObject) server("api/my/system?auth=" + auth())).getJSONArray("systemMsgsBean");
		assertTrue(notices.getJSONObject(0).getString("message").contains("大家每天几点起床？"));

		((ViewPager) a.findViewById(R.id.torvivexViewPager)).setCurrentItem(0);
		ListView other = floorList(a, 0);
		waitFor("the other thread", () -> rows(other).size() > 0);
		assertEquals("今天的天气真不错", title(other));
		assertEquals(Arrays.asList("楼主", "阳光明媚，适合出去走走。"), rows(other));
	}

	@Test
	public void pagingStopsAtBothEndsAndTheJumpBoxChecksThePage() {
		ThreadDetailActivity a = openFromList(1);
		ListView list = floorList(a, 1);
		waitFor("page 1", () -> "1/2页".equals(pageText(list)));

		pageBar(list).findViewById(R.id.page_up).performClick();
		// Each refusal below only shows a toast and loads nothing: page_up on page 1, and the jump
		// box given 0, the current page 1, or 3 when there are 2 pages.
		assertEquals(app.getString(R.string.already_page_1), toast());
		jumpTo(list, "0");
		assertEquals(app.getString(R.string.input_greater_than_0page), toast());
		jumpTo(list, "1");
		assertEquals(app.getString(R.string.already_current_page), toast());
		jumpTo(list, "3");
		assertEquals(app.getString(R.string.over_page), toast());
		assertEquals("楼主", rows(list).get(0));

		jumpTo(list, "2");
		waitFor("page 2", () -> "2/2页".equals(pageText(list)));
		pageBar(list).findViewById(R.id.page_down).performClick();
		assertEquals(app.getString(R.string.no_next_page), toast());
		assertEquals("11楼", rows(list).get(0));
	}

	@Test
	public void aStalePageResultIsDroppedWhenANewerLoadFails() throws Exception {
		ThreadDetailActivity a = openFromList(1);
		ListView list = floorList(a, 1);
		waitFor("page 1", () -> "1/2页".equals(pageText(list)));
		// controller gives access to the page's pageJumpHandler, whose message 4 carries a
		// finished page load.
		ThreadDetailController page = controller(a);

		// 下一页的结果已经送到主线程、还没处理时，用户又切换了楼层顺序，而这次加载失败了
		pageBar(list).findViewById(R.id.page_down).performClick();
		long end = System.currentTimeMillis() + 10000;
		// Real time is polled for up to 10 s without idling the main looper, so message 4 stays
		// queued and unhandled.
		while (!page.pageJumpHandler.hasMessages(4) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(page.pageJumpHandler.hasMessages(4));
		ForumServer.stop();
		// The order change now fails with the server stopped, and the queued page-2 result must
		// then be dropped as stale, leaving page 1 in the original order.
		a.findViewById(R.id.thread_detail_headerbar_floor).performClick();
		waitFor("the failed reload", () -> app.getString(R.string.no_net_and_check).equals(toast()));

		assertEquals("1/2页", pageText(list));
		assertEquals("楼主", rows(list).get(0));
	}

	@Test
	public void aPageTapAfterAFailedPageLoadReloadsInTheChosenOrder() throws Exception {
		ThreadDetailActivity a = openFromList(1);
		ListView list = floorList(a, 1);
		waitFor("page 1", () -> "1/2页".equals(pageText(list)));
		a.findViewById(R.id.thread_detail_headerbar_floor).performClick();
		waitFor("newest floors first", () -> rows(list).get(0).equals("13楼"));
		jumpTo(list, "2");
		waitFor("page 2 of the reversed thread", () -> "2/2页".equals(pageText(list)));

		// 上一页没能载入，网络恢复后再点翻页栏：重新载入的仍是倒序
		ForumServer.stop();
		pageBar(list).findViewById(R.id.page_up).performClick();
		waitFor("the failed page", () -> app.getString(R.string.no_net_and_check).equals(toast()));
		ForumServer.start(0);
		// The base URL is set again after restarting, because the restarted server's address may
		// differ.
		setBaseUrl(ForumServer.getBaseUrl());
		pageBar(list).findViewById(R.id.page_up).performClick();
		waitFor("page 1 again", () -> "1/2页".equals(pageText(list)));
		// The reload after the failure keeps the reversed order, so page 1 starts at 13楼.
		assertEquals("13楼", rows(list).get(0));
	}

	@Test
	public void aMissingThreadSaysSoAndAnUnreachableOneOffersARetry() throws Exception {
		// 像搜索结果那样只带一个 tid 打开
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		intent.putExtra("tid", "999");
		intent.putExtra("titleName", "不存在的帖子");
		intent.putExtra("plateName", "灌水乐园");
		launch(ThreadDetailActivity.class, intent);
		waitFor("the server's answer", () -> "帖子不存在或已被删除".equals(toast()));

		ForumServer.stop();
		ThreadDetailActivity a = openFromList(1);
		// Child 1 of the pager is the page for position 1; with the server stopped, its
		// click_to_refresh shows no_data_and_click.
		View page = ((ViewGroup) a.findViewById(R.id.torvivexViewPager)).getChildAt(1);
		TextView retry = page.findViewById(R.id.click_to_refresh);
		waitFor("the retry", () -> retry.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_data_and_click), retry.getText().toString());
		ForumServer.start(0);
		setBaseUrl(ForumServer.getBaseUrl());
		retry.performClick();
		waitFor("page 1", () -> "1/2页".equals(pageText(floorList(a, 1))));
		// After a successful retry the retry text is hidden again.
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void collectingOrReportingAsksForLoginAndAThreadIsCollectedOnce() throws Exception {
		ThreadDetailActivity a = openFromList(1);
		waitFor("page 1", () -> "1/2页".equals(pageText(floorList(a, 1))));
		// Collect (1) and report (4) both need a login; without one, each starts LoginActivity
		// with request code 315 and makes no request.
		for (int item : new int[] { 1, 4 }) {
			menu(a, item);
			org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(315, login.requestCode);
		}

		login();
		menu(a, 1);
		waitFor("collected", () -> "收藏成功".equals(toast()));
		menu(a, 1);
		// Collecting the same thread a second time gives the already-collected toast instead of a
		// second favourite.
		waitFor("collected twice", () -> "您已经收藏过了".equals(toast()));
	}
}
