/*
 * Exercises the home screen's focus feed against the forum server, comparing the list rows with
 * the subjects the server returns for api/threads/focus. The type picked from the menu is saved
 * under focus_currentType, and every home instance reads it, so the tests reopen home or switch
 * tabs to see that choice picked up again. Other cases cover paging to the end, a pull that goes
 * back to page one with a new thread first, the ad gallery built from api/ads, and the retry view
 * and refresh-failure toast while the base URL is NO_NETWORK.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * 首页关注（第 0 页）：类型菜单的每一种、加载更多到最后一页、下拉刷新、服务器给的广告画廊，以及没有网络时的提示
 */
public class FocusFeedTest extends AppTest {
	/**
	 * Set by openHome; opening another home replaces both fields, so a test that needs an earlier
	 * home keeps its own references.
	 */
	private MainActivity home;
	private ListView list;

	private void openHome() {
		home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		list = home.findViewById(R.id.right_list);
	}

	private void waitForRows(String what, List<String> expected) {
		ListKit.waitForRows(what, list, expected);
	}

	/**
	 * The expected rows come straight from the server, so the assertions follow the seed data
	 * rather than fixed titles.
	 */
	private List<String> focus(String type, int page) throws Exception {
		return ListKit.subjects("forumlist", "api/threads/focus", "type", type, "page", String.valueOf(page));
	}

	@Test
	public void eachTypeFromTheMenuShowsItsThreadsAndTheLastChoiceIsKept() throws Exception {
		openHome();
		TextView type = home.findViewById(R.id.main_focus_type);
		// With no saved choice, a fresh home is expected to start on the picture type.
		waitForRows("the picture threads", focus("pic", 1));
		assertEquals("图文列表", type.getText().toString());

		String[] names = { "新帖", "热帖", "最新回复", "精华" };
		String[] keys = { "new", "hot", "reply", "digest" };
		// names[i] and keys[i] match menu item i, so item 0 is new and item 3 is digest.
		for (int i = 0; i < keys.length; i++) {
			type.performClick();
			ListKit.pickMenu(i);
			assertEquals(names[i], type.getText().toString());
			waitForRows(keys[i] + " threads", focus(keys[i], 1));
		}

		// A new home opened after the loop must still show digest, the last choice.
		openHome();
		assertEquals("精华", ((TextView) home.findViewById(R.id.main_focus_type)).getText().toString());
		waitForRows("the digest threads again", focus("digest", 1));
	}

	@Test
	public void loadMoreAppendsPagesToTheLastAndPullToRefreshShowsANewThread() throws Exception {
		// Writing "0" before opening selects the new-threads type, matching focus("new", ...).
		PrefsUtil.putString(app, "focus_currentType", "0");
		openHome();
		List<String> shown = focus("new", 1);
		waitForRows("page 1", shown);
		// Pages 2 and 3 are appended one scroll each; a fourth scroll gets the load-over toast,
		// and the three pages hold 25 rows between them.
		for (int page = 2; page <= 3; page++) {
			ListKit.toEnd(list);
			shown = ListKit.plus(shown, focus("new", page));
			waitForRows("page " + page + " appended", shown);
		}
		ListKit.toEnd(list);
		waitFor("the end of the pages", () -> app.getString(R.string.load_over).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, ListKit.rows(list).size());

		// 点第 12 行：帖子页拿到全部已读出的帖子和这一行的位置
		list.performItemClick(ListKit.adapter(list).getView(12, null, list), 12 + list.getHeaderViewsCount(), 0);
		Intent read = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(12, read.getIntExtra("position", -1));
		assertEquals(shown, read.getStringArrayListExtra("titleNameList"));

		// 别人刚发了帖，下拉刷新后只剩第一页，新帖在最前
		String auth = ((JSONObject) server("api/login", "username", "小明", "password", "654321")).getString("auth");
		server("api/thread/new", "auth", auth, "fid", "4", "subject", "刚出锅的包子", "message", "热乎的");
		ListKit.pull(list);
		waitForRows("the refreshed first page", focus("new", 1));
		assertEquals("刚出锅的包子", ListKit.rows(list).get(0));
	}

	@Test
	public void aTypeChosenOnASecondHomeIsTakenUpWhenTheFirstComesBackToTheFeed() throws Exception {
		openHome();
		MainActivity first = home;
		ListView firstList = list;
		waitForRows("the picture threads", focus("pic", 1));
		// 推送的帖子返回时又开了一个首页，在那里换成“新帖”
		openHome();
		waitForRows("the picture threads on the second home", focus("pic", 1));
		((TextView) home.findViewById(R.id.main_focus_type)).performClick();
		ListKit.pickMenu(0);
		waitForRows("the new threads on the second home", focus("new", 1));

		// 先前的首页换个页签再回来：按保存的“新帖”读取，下拉刷新也是新帖
		first.findViewById(R.id.main_foot_bar_forum).performClick();
		first.findViewById(R.id.main_foot_bar_focus).performClick();
		ListKit.waitForRows("the new threads on the first home", firstList, focus("new", 1));
		String auth = ((JSONObject) server("api/login", "username", "小明", "password", "654321")).getString("auth");
		server("api/thread/new", "auth", auth, "fid", "4", "subject", "刚出锅的包子", "message", "热乎的");
		ListKit.pull(firstList);
		ListKit.waitForRows("the refreshed new threads on the first home", firstList, focus("new", 1));
		// A third home confirms the second home's choice is still saved.
		openHome();
		assertEquals("新帖", ((TextView) home.findViewById(R.id.main_focus_type)).getText().toString());
	}

	@Test
	public void backOnTheFeedAfterLoadingMoreTheListStartsAgainFromPageOne() throws Exception {
		PrefsUtil.putString(app, "focus_currentType", "0");
		openHome();
		List<String> first = focus("new", 1);
		waitForRows("page 1", first);
		ListKit.toEnd(list);
		waitForRows("page 2 appended", ListKit.plus(first, focus("new", 2)));
		// Leaving and returning to the feed must drop the appended page and show page 1 only.
		home.findViewById(R.id.main_foot_bar_forum).performClick();
		home.findViewById(R.id.main_foot_bar_focus).performClick();
		waitForRows("page 1 again", first);
	}

	@Test
	public void theBannerLoopsThroughTheServersAdsAndATapOpensTheAdsThread() throws Exception {
		openHome();
		// The ads at position 2 are the set the banner shows; their order gives the expected
		// titles and dots.
		JSONArray ads = ((JSONObject) server("api/ads", "pos", "2")).getJSONArray("data");
		waitFor("the banner", () -> {
			ListKit.idle();
			View banner = home.findViewById(R.id.recommend_layout);
			return banner != null && banner.getVisibility() == View.VISIBLE;
		});
		Gallery gallery = home.findViewById(R.id.recommend_gallery);
		TextView title = home.findViewById(R.id.recommend_title);
		RadioGroup dots = home.findViewById(R.id.title_point);
		assertEquals(ads.length(), dots.getChildCount());
		// Runs one past the last ad, so selection ads.length() must wrap to ad 0: with 3 ads, i =
		// 3 gives title and dot 0.
		for (int i = 0; i <= ads.length(); i++) {
			gallery.setSelection(i);
			ListKit.idle();
			JSONObject ad = ads.getJSONObject(i % ads.length());
			assertEquals(ad.getString("adTitle"), title.getText().toString());
			assertEquals(i % ads.length(), dots.getCheckedRadioButtonId());
		}

		// 现在是第一个广告（帖子广告）：点它打开那个帖子，服务器记下一次点击
		gallery.performItemClick(gallery.getSelectedView(), ads.length(), ads.length());
		Intent read = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(Arrays.asList(ads.getJSONObject(0).getString("tid")), read.getStringArrayListExtra("tids"));
		// The click count is polled from the server, since the report may land after the intent.
		waitFor("the click on the server", () -> {
			try {
				return ((JSONObject) server("api/ads", "pos", "2")).getJSONArray("data").getJSONObject(0).getInt("clicks") == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void withoutNetworkTheFeedOffersARetryAndKeepsItsListWhenARefreshFails() throws Exception {
		// The network is cut before the first load, so the feed shows the retry prompt instead of
		// rows.
		setBaseUrl(NO_NETWORK);
		openHome();
		TextView retry = home.findViewById(R.id.click_to_refresh);
		TextView retryText = home.findViewById(R.id.click_to_refresh_text);
		waitFor("the retry prompt", () -> retry.isShown());
		assertEquals(app.getString(R.string.load_error_tv), retryText.getText().toString());

		setBaseUrl(com.torvivex.server.ForumServer.getBaseUrl());
		retry.performClick();
		List<String> pics = focus("pic", 1);
		waitForRows("the threads after the retry", pics);
		assertFalse(retry.isShown());

		// With the network cut again, a pull fails and the rows from the last good load must stay.
		setBaseUrl(NO_NETWORK);
		ListKit.pull(list);
		waitFor("the refresh failure", () -> app.getString(R.string.refresh_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pics, ListKit.rows(list));
	}
}
