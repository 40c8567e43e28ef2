/*
 * Drives the forum thread list screen against the test server. Each test opens the screen with a
 * forum id and title, then waits until its rows match the subjects the server returns for the same
 * query. Taps, scrolls and activity results then change the filter or the favourites. The launched
 * activity and its list live in two fields that every helper reads, so open must run first in each
 * test. Pickers opened for a result are launched by hand, and their finishing result is handed
 * back with receiveResult, as the system would do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.PlateSubActivity;
import com.torvivex.client.activity.PlateThemeActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个版块的帖子列表（版块列表点版块时带 fid、title 打开）：翻页、子版块和主题分类的筛选、收藏版块
 */
public class ForumThreadsTest extends AppTest {
	/**
	 * Set by open and replaced on each call; the failure test calls open twice, so later helpers
	 * act on the second screen.
	 */
	private PostsListActivity forum;
	private ListView list;

	/**
	 * Puts the fid and title extras on the intent and launches the screen with them. It then
	 * caches the list view that waitForRows and the scroll helpers work on.
	 */
	private void open(String fid, String title) {
		Intent intent = new Intent(app, PostsListActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("title", title);
		forum = launch(PostsListActivity.class, intent);
		list = forum.findViewById(R.id.posts_listview);
	}

	private void waitForRows(String what, List<String> expected) {
		ListKit.waitForRows(what, list, expected);
	}

	/**
	 * Builds the expected subjects for one page by asking the same endpoint with the same fid,
	 * typeid and page. The tests pass an empty typeid for the unfiltered forum, and a typeid such
	 * as "2" for one theme.
	 */
	private static List<String> threads(String fid, String typeid, int page) throws Exception {
		return ListKit.subjects("forumlist", "api/threads", "fid", fid, "typeid", typeid, "page", String.valueOf(page));
	}

	/**
	 * The title bar text follows the current view: the forum title, the chosen theme name or the
	 * chosen sub-forum name.
	 */
	private String title() {
		return text(forum.getWindow().getDecorView(), R.id.post_list_title);
	}

	/** 点标题，从菜单选一项，返回为结果打开的筛选界面 */
	private ShadowActivity.IntentForResult chooseTab(int index) {
		// The menu only appears after a tap on the title, so the click must come before pickMenu.
		// In these tests, index 0 returns to the whole list, index 1 opens the sub-forum picker
		// and index 2 opens the theme picker.
		forum.findViewById(R.id.post_list_title).performClick();
		ListKit.pickMenu(index);
		return shadowOf(forum).getNextStartedActivityForResult();
	}

	private static Intent resultOf(Activity picker) {
		// A picker must have called finish with RESULT_OK; only then is its result intent the one
		// handed back to the forum.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	private List<String> favouriteForums() throws Exception {
		// Reads the logged-in user's favourite forums from the server and keeps only their fids.
		// The save test then compares this list with what the button should have changed.
		JSONArray data = ((JSONObject) server("api/fav/forums", "auth", PrefsUtil.getAuth(app))).getJSONArray("data");
		List<String> fids = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			fids.add(data.getJSONObject(i).getString("fid"));
		}
		return fids;
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilTheLast() throws Exception {
		open("2", "灌水乐园");
		List<String> first = threads("2", "", 1);
		waitForRows("page 1", first);
		assertEquals("灌水乐园", title());

		// Scrolling to the end requests the next page; the expected rows are page 1 followed by
		// page 2, in that order.
		ListKit.toEnd(list);
		List<String> both = ListKit.plus(first, threads("2", "", 2));
		waitForRows("page 2 appended", both);
		// A second scroll past the last page shows the load_over toast. The idle then lets pending
		// work finish, so the final check proves no rows were added.
		ListKit.toEnd(list);
		waitFor("the end of the pages", () -> app.getString(R.string.load_over).equals(ShadowToast.getTextOfLatestToast()));
		ListKit.idle();
		assertEquals(both, ListKit.rows(list));

		// 下拉刷新换回第 1 页，有刚发的帖子
		login();
		server("api/thread/new", "auth", PrefsUtil.getAuth(app), "fid", "2", "subject", "新鲜出炉", "message", "刚发的");
		ListKit.pull(list);
		waitForRows("page 1 again after the pull", threads("2", "", 1));
		assertTrue(ListKit.rows(list).contains("新鲜出炉"));
	}

	@Test
	public void theThemeAndSubForumFiltersShowTheChosenThreadsAndTheListChoiceComesBack() throws Exception {
		open("2", "灌水乐园");
		List<String> first = threads("2", "", 1);
		waitForRows("page 1", first);

		// 主题分类：选“求助”
		ShadowActivity.IntentForResult themes = chooseTab(2);
		assertEquals(PlateThemeActivity.class.getName(), themes.intent.getComponent().getClassName());
		// The forum screen opens the theme picker with request code 204.
		assertEquals(204, themes.requestCode);
		PlateThemeActivity themePicker = launch(PlateThemeActivity.class, themes.intent);
		ViewGroup items = themePicker.findViewById(R.id.autobr_linearlayout);
		// The picker lists three theme rows; the second one, at index 1, is "求助".
		assertEquals(3, items.getChildCount());
		assertEquals("求助", text(items.getChildAt(1), R.id.plate_theme_title));
		items.getChildAt(1).performClick();
		// The picked theme's result goes back to the forum. The list then shows page 1 for typeid
		// 2, and the title becomes the theme name.
		shadowOf(forum).receiveResult(themes.intent, Activity.RESULT_OK, resultOf(themePicker));
		waitForRows("the help threads", threads("2", "2", 1));
		assertEquals("求助", title());

		// 菜单的“帖子列表”：回到整个版块
		forum.findViewById(R.id.post_list_title).performClick();
		ListKit.pickMenu(0);
		waitForRows("the whole forum again", first);
		assertEquals("灌水乐园", title());

		// 子版块：选“新人报到”
		ShadowActivity.IntentForResult subs = chooseTab(1);
		assertEquals(PlateSubActivity.class.getName(), subs.intent.getComponent().getClassName());
		PlateSubActivity subPicker = launch(PlateSubActivity.class, subs.intent);
		ListView subList = subPicker.findViewById(R.id.plate_sub_list);
		// The first sub-forum row is the one whose threads the server lists under fid 21.
		assertEquals("新人报到", text(subList.getAdapter().getView(0, null, subList), R.id.childname));
		subList.performItemClick(subList.getAdapter().getView(0, null, subList), 0, 0);
		shadowOf(forum).receiveResult(subs.intent, Activity.RESULT_OK, resultOf(subPicker));
		waitForRows("the sub-forum's threads", threads("21", "", 1));
		assertEquals("新人报到", title());

		// 子版块页标题菜单的“帖子列表”：回到整个版块
		subPicker = launch(PlateSubActivity.class, subs.intent);
		subPicker.findViewById(R.id.title_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.plate_sub_forum_list).performClick();
		shadowOf(forum).receiveResult(subs.intent, Activity.RESULT_OK, resultOf(subPicker));
		waitForRows("the whole forum from the sub-forum page", first);
		assertEquals("灌水乐园", title());
		// 筛选时到了底，回到整个版块还能翻页
		ListKit.toEnd(list);
		waitForRows("page 2 of the whole forum", ListKit.plus(first, threads("2", "", 2)));
	}

	@Test
	public void theSaveButtonAddsTheForumToTheFavouritesAndASecondTapRemovesIt() throws Exception {
		login();
		open("3", "数码科技");
		waitForRows("the threads", threads("3", "", 1));
		// The same button adds the forum to the favourites and, once they are reloaded, removes it
		// again.
		View save = forum.findViewById(R.id.post_list_save);

		save.performClick();
		waitFor("the forum saved", () -> ShadowToast.showedToast("收藏成功"));
		assertEquals(java.util.Arrays.asList("3"), favouriteForums());

		// 收藏列表重新读过，再点一次就是取消收藏
		waitFor("the favourites reloaded", () -> {
			ListKit.idle();
			return shadowOf(((android.widget.ImageView) save).getDrawable()).getCreatedFromResId() == R.drawable.bar_ic_collect_sel;
		});
		save.performClick();
		waitFor("the forum removed", () -> ShadowToast.showedToast("已取消 1 个收藏"));
		assertTrue(favouriteForums().isEmpty());
	}

	@Test
	public void failuresShowAHintWhoseTapFitsTheFailure() throws Exception {
		// 版块不存在：显示服务器的话，点一下回上一级
		open("99", "不存在的版块");
		// A single hint view covers every failure; its text and what a tap does depend on the
		// failure.
		TextView hint = forum.findViewById(R.id.click_to_refresh);
		waitFor("the server's message", () -> hint.isShown());
		assertEquals("版块不存在或已被删除", text(forum.getWindow().getDecorView(), R.id.click_to_refresh_text));
		assertEquals(app.getString(R.string.back_to_the_previous_level), hint.getText().toString());
		hint.performClick();
		assertTrue(forum.isFinishing());

		// 没有网络：点一下重新读取
		setBaseUrl(NO_NETWORK);
		open("2", "灌水乐园");
		TextView retry = forum.findViewById(R.id.click_to_refresh);
		waitFor("the retry hint", () -> retry.isShown());
		assertEquals(app.getString(R.string.no_data_and_click), retry.getText().toString());
		setBaseUrl(com.torvivex.server.ForumServer.getBaseUrl());
		retry.performClick();
		waitForRows("the threads after the retry", threads("2", "", 1));

		// 保存的登录已经失效：收藏时服务器要求登录，打开登录界面（201）
		PrefsUtil.saveLogin(app, "1", "tester", null, "expired", "");
		forum.findViewById(R.id.post_list_save).performClick();
		waitFor("the login request", () -> app.getString(R.string.login_tip).equals(ShadowToast.getTextOfLatestToast()));
		ShadowActivity.IntentForResult asked = shadowOf(forum).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		// Request code 201 and the unfinished forum show that the login page opens over the list
		// instead of replacing it.
		assertEquals(201, asked.requestCode);
		assertFalse(forum.isFinishing());
	}
}
