package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * 收藏：“我”页的我的收藏列出收藏的帖子并能打开；在版块的帖子列表里取消收藏这个版块
 */
public class FavouritesTest extends AccountTest {

	@Test
	public void theMeTabListsTheFavouriteThreadsAndOpensOne() throws Exception {
		login();
		String auth = PrefsUtil.getAuth(app);
		api("POST", "api/fav/add", "type=thread&id=3&auth=" + auth);
		api("POST", "api/fav/add", "type=thread&id=5&auth=" + auth);

		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		ListView list = me.savedLayout.findViewById(R.id.myinfo_list);
		waitFor("the favourites", () -> titles(list).size() > 0);
		// 滑到底加载下一页：没有了，列表不变
		list.scrollListBy(500);
		waitFor("the end of the list", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return "你还没有收藏".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(Arrays.asList("分享一组周末拍的晚霞", "大家每天几点起床？"), titles(list));

		list.performItemClick(null, 2, 0);
		Intent thread = nextStarted(home);
		assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(Arrays.asList("5", "3"), thread.getStringArrayListExtra("tids"));
		assertEquals(1, thread.getIntExtra("position", -1));
		assertEquals("我的收藏", thread.getStringExtra("plateName"));
	}

	@Test
	public void aFavouriteForumIsDeletedFromItsThreadList() throws Exception {
		login();
		api("POST", "api/fav/add", "type=forum&id=3&auth=" + PrefsUtil.getAuth(app));
		PostsListActivity forum = launch(PostsListActivity.class,
				new Intent(app, PostsListActivity.class).putExtra("fid", "3").putExtra("title", "数码科技"));
		ImageView save = forum.findViewById(R.id.post_list_save);
		PostListPage page = (PostListPage) shadowOf(save).getOnClickListener();
		waitFor("the threads and the collected mark", () -> !page.dataMissing && page.isCollected);
		assertEquals(R.drawable.bar_ic_collect_sel, shadowOf(save.getDrawable()).getCreatedFromResId());

		save.performClick();
		waitFor("the answer", () -> "已取消 1 个收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.bar_ic_collect, shadowOf(save.getDrawable()).getCreatedFromResId());
		assertEquals(0, ((JSONObject) api("GET", "api/fav/forums?auth=" + PrefsUtil.getAuth(app), null)).getJSONArray("data").length());
	}

	@Test
	public void favouritesAskForALoginFirstAndSayWhenThereAreNone() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		PersonCenterView me = meTab(home);
		home.findViewById(R.id.person_center_mySave).performClick();
		waitFor("the login tip", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		PostsListActivity forum = launch(PostsListActivity.class,
				new Intent(app, PostsListActivity.class).putExtra("fid", "3").putExtra("title", "数码科技"));
		View save = forum.findViewById(R.id.post_list_save);
		PostListPage page = (PostListPage) shadowOf(save).getOnClickListener();
		waitFor("the threads", () -> !page.dataMissing);
		save.performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(forum).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(201, toLogin.requestCode);

		login();
		me.savedLayout.findViewById(R.id.click_to_refresh).performClick();
		waitFor("the empty list text", () -> "你还没有收藏".equals(text(me.savedLayout, R.id.click_to_refresh_text)));
	}
}
