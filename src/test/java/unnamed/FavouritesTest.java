/*
 * Checks the My Favourites list on the Me tab, with favourites added and removed straight through
 * the server API. The rows appear, paging reaches an end, and a row opens the thread pager; a
 * failed load-more later brings the same page; a pull after removal empties the list. Without a
 * login the list asks the user to log in, and a logged-in user with no favourites sees the empty
 * text. Each test logs in before adding favourites, because the calls carry its auth.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏：“我”页的我的收藏列出收藏的帖子，分页到底，点开帖子
 */
public class FavouritesTest extends AccountTest {

	@Test
	public void theMeTabListsTheFavouriteThreadsAndOpensOne() throws Exception {
		login();
		String auth = PrefsUtil.getAuth(app);
		// Thread 3 is added before thread 5, yet 5 is expected first both in the rows and in the
		// tids passed on.
		api("POST", "api/fav/add", "type=thread&id=3&auth=" + auth);
		api("POST", "api/fav/add", "type=thread&id=5&auth=" + auth);

		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		ListView list = me.savedLayout.findViewById(R.id.myinfo_list);
		waitFor("the favourites", () -> titles(list).size() > 0);
		// 滑到底加载下一页：没有了，列表不变
		waitFor("the end of the list", () -> {
			list.scrollListBy(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return "你还没有收藏".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(Arrays.asList("分享一组周末拍的晚霞", "大家每天几点起床？"), titles(list));

		// List position 2 arrives in the intent as position 1, so one leading view sits before the
		// rows.
		list.performItemClick(null, 2, 0);
		Intent thread = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(Arrays.asList("5", "3"), thread.getStringArrayListExtra("tids"));
		assertEquals(1, thread.getIntExtra("position", -1));
		assertEquals("我的收藏", thread.getStringExtra("plateName"));
	}

	@Test
	public void favouritesAskForALoginFirstAndSayWhenThereAreNone() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		waitFor("the login tip", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		login();
		// After logging in, the retry view reloads the list without reopening the tab.
		me.savedLayout.findViewById(R.id.click_to_refresh).performClick();
		waitFor("the empty list text", () -> "你还没有收藏".equals(text(me.savedLayout, R.id.click_to_refresh_text)));
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		login();
		String auth = PrefsUtil.getAuth(app);
		// Eleven favourites are enough for a second page, which this test needs; both expected
		// pages are read from the server before the app loads them.
		for (int tid = 1; tid <= 11; tid++) {
			api("POST", "api/fav/add", "type=thread&id=" + tid + "&auth=" + auth);
		}
		List<String> first = ListKit.subjects("data", "api/fav/threads", "auth", auth, "page", "1");
		List<String> second = ListKit.subjects("data", "api/fav/threads", "auth", auth, "page", "2");
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		ListView list = me.savedLayout.findViewById(R.id.myinfo_list);
		waitFor("the first page", () -> titles(list).equals(first));

		// 没有网络：加载更多失败；网络回来后再滑到底，接上的是第二页
		setBaseUrl(NO_NETWORK);
		ListKit.toEnd(list);
		// The no-network toast marks the failed load-more; the page it asked for must be asked for
		// again.
		waitFor("the failure", () -> app.getString(R.string.no_net_and_check).equals(ShadowToast.getTextOfLatestToast()));
		setBaseUrl(ForumServer.getBaseUrl());
		waitFor("the second page", () -> {
			// Each poll scrolls up half a screen and back to the end so the bottom is reached
			// anew; the rows must then be page one followed by page two, with nothing repeated or
			// skipped.
			list.scrollListBy(-list.getHeight() / 2);
			ListKit.toEnd(list);
			return titles(list).equals(ListKit.plus(first, second));
		});
	}

	@Test
	public void aPullAfterTheFavouritesWereRemovedEmptiesTheList() throws Exception {
		login();
		String auth = PrefsUtil.getAuth(app);
		api("POST", "api/fav/add", "type=thread&id=3&auth=" + auth);
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		ListView list = me.savedLayout.findViewById(R.id.myinfo_list);
		waitFor("the favourite", () -> titles(list).equals(Arrays.asList("大家每天几点起床？")));

		// The favourite is removed only on the server; the pull must reload and replace the old
		// row with the empty result.
		api("POST", "api/fav/delete", "favids=3&type=thread&auth=" + auth);
		ListKit.pull(list);
		waitFor("the emptied list", () -> titles(list).isEmpty());
	}
}
