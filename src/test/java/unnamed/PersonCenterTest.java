/*
 * Robolectric tests of the Me tab. They cover four flows. My posts page to their end and open
 * threads with the expected extras, and a thread opened from the focus list then shows up in my
 * tracks. A pull after loading a second page of my posts shows page one again. A reply
 * notification and a system message open the thread, the replier and the notice, and the server
 * marks the notice read. A logged-out user gets a login tip and a no-tracks tip. Server state is
 * set up either through the app's screens or by calling the server directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.NoticeActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * “我”页：我的帖子（分页到底）、我的足迹（看过的帖子）、我的消息（回帖提醒、系统消息和公告）
 */
public class PersonCenterTest extends AccountTest {

	@Test
	public void myPostsPageToTheirEndAndMyTracksHoldTheThreadsRead() {
		login();
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView focus = home.findViewById(R.id.right_list);
		waitFor("the focus threads", () -> {
			// Advancing the looper inside the wait lets the focus list's load finish on the main
			// thread between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return titles(focus).size() > 0;
		});
		String read = titles(focus).get(0);
		// The click is at adapter position 2, and the assert ties the started intent's first title
		// to the first listed title. That makes this the thread expected later in my tracks.
		focus.performItemClick(focus.getAdapter().getView(2, null, focus), 2, 0);
		assertEquals(read, nextStarted(home).getStringArrayListExtra("titleNameList").get(0));

		PersonCenterView me = meTab(home);
		ListView posts = me.postLayout.findViewById(R.id.myinfo_list);
		waitFor("my threads", () -> titles(posts).size() > 0);
		// Each check scrolls 500 px and runs 50 ms of looper time, so load-more requests keep
		// firing until the toast saying there are no more posts appears. By then nine threads are
		// listed.
		waitFor("the end of my threads", () -> {
			posts.scrollListBy(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return "你还没有发过帖子".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(9, titles(posts).size());
		// Position 1 is clicked with a null view. The asserts pin it to thread 23 and to the
		// my-posts plate name.
		posts.performItemClick(null, 1, 0);
		Intent thread = nextStarted(home);
		assertEquals("23", thread.getStringArrayListExtra("tids").get(0));
		assertEquals("大家喜欢甜豆花还是咸豆花", thread.getStringArrayListExtra("titleNameList").get(0));
		assertEquals("我的帖子", thread.getStringExtra("plateName"));

		home.findViewById(R.id.person_center_myTrack).performClick();
		ListView tracks = me.trackLayout.findViewById(R.id.mytrack_list);
		waitFor("my tracks", () -> titles(tracks).size() > 0);
		assertEquals(Arrays.asList(read), titles(tracks));
		// The same position-1 click on the tracks list reaches ThreadDetailActivity, with the
		// tracks plate name.
		tracks.performItemClick(null, 1, 0);
		thread = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("我的足迹", thread.getStringExtra("plateName"));
	}

	@Test
	public void aPullAfterLoadingMoreOfMyPostsBringsPageOneBack() throws Exception {
		login();
		String auth = PrefsUtil.getAuth(app);
		// Two threads are posted straight to the server so that my threads run to a second page.
		// Both pages are then fetched directly to get the expected titles.
		for (int i = 1; i <= 2; i++) {
			server("api/thread/new", "auth", auth, "fid", "2", "subject", "新帖" + i, "message", "内容");
		}
		List<String> first = ListKit.subjects("data", "api/my/threads", "auth", auth, "page", "1");
		List<String> second = ListKit.subjects("data", "api/my/threads", "auth", auth, "page", "2");
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		ListView posts = me.postLayout.findViewById(R.id.myinfo_list);
		waitFor("my first page", () -> titles(posts).equals(first));
		// Scrolling to the bottom triggers load-more, after which the list shows page one followed
		// by page two.
		ListKit.toEnd(posts);
		waitFor("my second page", () -> titles(posts).equals(ListKit.plus(first, second)));

		// Pulling reloads from page one, so the rows drop back to page one alone instead of
		// keeping the appended second page.
		ListKit.pull(posts);
		waitFor("my first page again", () -> {
			ListKit.idle();
			return titles(posts).equals(first);
		});
	}

	@Test
	public void myMessagesOpenTheThreadTheReplierAndTheNotice() throws Exception {
		// A second account replies to thread 5 before the tester logs in. This gives the tester
		// exactly one reply notification.
		api("POST", "api/reply", "tid=5&message=" + URLEncoder.encode("拍得真好看", "UTF-8") + "&auth=" + auth("小明", "654321"));
		login();
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_myMessage).performClick();
		View replies = me.messageLayout.findViewById(R.id.mymessage_post_message_layout);
		waitFor("the messages", replies::isShown);

		replies.performClick();
		LinearLayout replyRows = me.messageLayout.findViewById(R.id.mymessage_post_message_listView);
		// Notifications are direct children of a LinearLayout, not list rows, so they are counted
		// and clicked as plain views.
		assertEquals(1, replyRows.getChildCount());
		View row = replyRows.getChildAt(0);
		assertEquals("小明 回复了您的帖子 分享一组周末拍的晚霞", text(row, R.id.my_msg_title));
		row.performClick();
		Intent thread = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(Arrays.asList("5"), thread.getStringArrayListExtra("tids"));
		assertEquals(Arrays.asList("1"), thread.getStringArrayListExtra("pages"));
		// The avatar has its own click, which opens the replier's profile (uid 2). It is separate
		// from the row click that opens the thread at page 1.
		row.findViewById(R.id.my_msg_person_img).performClick();
		Intent replier = nextStarted(home);
		assertEquals(UserInfoActivity.class.getName(), replier.getComponent().getClassName());
		assertEquals("2", replier.getStringExtra("uid"));

		me.messageLayout.findViewById(R.id.mymessage_system_message_layout).performClick();
		LinearLayout systemRows = me.messageLayout.findViewById(R.id.mymessage_system_message_listView);
		assertEquals("社区版规已更新，请大家到灌水乐园查看置顶公告。", text(systemRows.getChildAt(0), R.id.my_msg_title).trim());
		systemRows.getChildAt(0).performClick();
		Intent noticeIntent = nextStarted(home);
		assertEquals(NoticeActivity.class.getName(), noticeIntent.getComponent().getClassName());
		NoticeActivity notice = launch(NoticeActivity.class, noticeIntent);
		waitFor("the notice", () -> text(notice, R.id.notice_content).length() > 0);
		assertEquals("社区版规已更新，请大家到灌水乐园查看置顶公告。", text(notice, R.id.notice_content).trim());
		assertEquals("托维社区", text(notice, R.id.notice_author));
		assertEquals("系统公告", text(notice, R.id.notice_title));
		// 服务器记下已读
		JSONObject system = (JSONObject) api("GET", "api/my/system?auth=" + PrefsUtil.getAuth(app), null);
		assertEquals(1, system.getJSONArray("systemMsgsBean").getJSONObject(0).getInt("status"));
	}

	@Test
	public void loggedOutMessagesAskForALoginAndNoTracksSaySo() {
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_myMessage).performClick();
		// Without a login, the messages tab shows only the retry tip with a login prompt and keeps
		// the reply section hidden.
		waitFor("the login tip", () -> me.messageLayout.findViewById(R.id.click_to_refresh_text).isShown());
		assertEquals("请先登录", text(me.messageLayout, R.id.click_to_refresh_text));
		assertFalse(me.messageLayout.findViewById(R.id.mymessage_post_message_layout).isShown());

		home.findViewById(R.id.person_center_myTrack).performClick();
		waitFor("the no-tracks tip", () -> "你还没有浏览足迹".equals(text(me.trackLayout, R.id.click_to_refresh_text)));
	}
}
