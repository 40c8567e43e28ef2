/*
 * Tests the forum tab against the server's api/forums tree. shown() renders the adapter as one
 * line per group, "group: child child", and allForums() builds the same lines from the server, so
 * the two compare directly. The tests cover a tap that opens a forum's threads, a pull that
 * reloads today's counts, the type menu's favourites, which first ask for a login with request
 * code 203, and the retry prompt, an expired login and the no-favourites state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 版块（第 1 页）：按分区列出的版块，点版块进帖子列表；类型菜单的“收藏版块”先要登录，再列出收藏的版块
 */
public class ForumListTest extends AppTest {
	private MainActivity home;
	private View page;
	private ExpandableListView forums;

	private void openForumTab() {
		home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_forum).performClick();
		// The tab's page is child 1 of the content layout; views are looked up within it because
		// the focus feed uses the same ids, such as click_to_refresh.
		page = ((ViewGroup) home.findViewById(R.id.main_content_layout)).getChildAt(1);
		forums = page.findViewById(R.id.home_expandableListView);
	}

	/** 显示的分区和版块，每个分区一行，如 "综合交流: 灌水乐园 数码科技" */
	private List<String> shown() {
		List<String> lines = new ArrayList<String>();
		ExpandableListAdapter a = forums.getExpandableListAdapter();
		// A list with no adapter yet, or one that is hidden, counts as showing no groups.
		for (int g = 0; a != null && forums.getVisibility() == View.VISIBLE && g < a.getGroupCount(); g++) {
			// Group and child views are built fresh from the adapter, not read from the screen, so
			// children scrolled out of sight are still listed.
			StringBuilder line = new StringBuilder(text(a.getGroupView(g, true, null, forums), R.id.groupto)).append(':');
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				line.append(' ').append(text(a.getChildView(g, c, false, null, forums), R.id.childname));
			}
			lines.add(line.toString());
		}
		return lines;
	}

	private void waitForForums(String what, List<String> expected) {
		waitFor(what, () -> {
			ListKit.idle();
			return shown().equals(expected);
		});
	}

	private static List<String> allForums() throws Exception {
		JSONObject tree = (JSONObject) server("api/forums");
		List<String> lines = new ArrayList<String>();
		// Groups and their forums are matched by index: group g's name is under "g", and childs[g]
		// holds that group's forums.
		for (int g = 0; g < tree.getJSONArray("group").length(); g++) {
			StringBuilder line = new StringBuilder(tree.getJSONArray("group").getJSONObject(g).getString("g")).append(':');
			JSONArray childs = tree.getJSONArray("childs").getJSONArray(g);
			for (int c = 0; c < childs.length(); c++) {
				line.append(' ').append(childs.getJSONObject(c).getString("title"));
			}
			lines.add(line.toString());
		}
		return lines;
	}

	@Test
	public void theForumTabListsTheForumsByGroupAndATapOpensAForumsThreads() throws Exception {
		openForumTab();
		waitForForums("the forum list", allForums());

		// 点第一个分区的第二个版块
		int flat = forums.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		View row = forums.getChildAt(flat - forums.getFirstVisiblePosition());
		forums.performItemClick(row, flat, forums.getExpandableListAdapter().getChildId(0, 1));
		Intent next = nextStarted(home);
		assertEquals(PostsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("fid"));
		assertEquals("数码科技", next.getStringExtra("title"));
	}

	@Test
	public void aPullOnTheListReloadsTheForumsFromTheServer() throws Exception {
		openForumTab();
		waitForForums("the forum list", allForums());
		login();
		// A new thread in forum 3 raises its count for today; only a pull that reloads the tree
		// makes the row show 1.
		server("api/thread/new", "auth", PrefsUtil.getAuth(app), "fid", "3", "subject", "新手机", "message", "好用");
		ListKit.pull(forums);
		waitFor("today's count of 数码科技", () -> {
			ListKit.idle();
			return "1".equals(text(forums.getExpandableListAdapter().getChildView(0, 1, false, null, forums), R.id.todayposts));
		});
	}

	@Test
	public void theFavouritesChoiceAsksForLoginFirstThenListsTheSavedForums() throws Exception {
		openForumTab();
		List<String> all = allForums();
		waitForForums("the forum list", all);
		TextView type = page.findViewById(R.id.main_forum_bar_type_text);
		type.performClick();
		ListKit.pickMenu(1);
		assertEquals("收藏版块", type.getText().toString());
		// Picking favourites without a login starts LoginActivity for a result with code 203,
		// while the label has already changed.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(203, asked.requestCode);

		login();
		// Forum 5 is added on the server before the result is handed over, so the load after login
		// finds it.
		server("api/fav/add", "auth", PrefsUtil.getAuth(app), "type", "forum", "id", "5");
		// The login result is delivered by hand; home then loads the favourites, shown as one
		// group.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
		waitForForums("the favourite forums", Arrays.asList("我的收藏: 旅游摄影"));

		type.performClick();
		ListKit.pickMenu(0);
		waitForForums("all forums again", all);
	}

	@Test
	public void noNetworkOffersARetryAndAnExpiredLoginOrNoFavouritesAreTold() throws Exception {
		setBaseUrl(NO_NETWORK);
		openForumTab();
		TextView retry = page.findViewById(R.id.click_to_refresh);
		waitFor("the retry prompt", () -> retry.isShown());
		assertEquals(app.getString(R.string.load_error_tv), text(page, R.id.click_to_refresh_text));
		setBaseUrl(com.torvivex.server.ForumServer.getBaseUrl());
		retry.performClick();
		waitForForums("the forum list after the retry", allForums());

		// 保存的登录已经失效：服务器要求登录，回到登录界面（203）
		PrefsUtil.saveLogin(app, "1", "tester", null, "expired", "");
		page.findViewById(R.id.main_forum_bar_type_text).performClick();
		ListKit.pickMenu(1);
		waitFor("the login request", () -> app.getString(R.string.login_tip).equals(ShadowToast.getTextOfLatestToast()));
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(203, asked.requestCode);

		// 重新登录后还没有收藏
		login();
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
		// With no favourites, a toast says so and the list is hidden.
		waitFor("no favourites", () -> "没有收藏记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, forums.getVisibility());
	}
}
