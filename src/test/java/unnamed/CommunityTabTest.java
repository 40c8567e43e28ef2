/*
 * Exercises the discover tab against the server's seeded data, using ContentTest helpers to wait
 * for text, tap, scroll and read started intents. Two tests check what each section opens and that
 * a read article stays marked as read in a new activity. Two others edit the seed before the tab
 * loads, to cover a day without cute pictures and a subscription without articles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity.JokeActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.RSSListActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity.StarFortuneActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * 发现页（主界面第 4 个标签）：阅读页的各栏来自服务器，点开笑话、星座、图片和订阅号；
 * 生活页的分组点开生活信息列表；读过的文章下次仍显示为已读。资源页见 ResourceTest。
 */
public class CommunityTabTest extends ContentTest {

	@Test
	public void readAndLifePartsShowTheServersSectionsAndOpenThem() {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_community).performClick();

		// 阅读：每日推荐图片、每日笑话、星座，下面是订阅号
		tap(waitText(home, "老师：小明，一加一等于几？"));
		assertEquals("1", started(home, JokeActivity.class).getStringExtra("jokeId"));

		home.findViewById(R.id.horoscope_leo).performClick();
		assertEquals(4, started(home, StarFortuneActivity.class).getIntExtra("startId", -1));

		home.findViewById(R.id.joy_pic_prompt).performClick();
		Intent square = started(home, SquareImgListActivity.class);
		assertEquals("11", square.getStringExtra("jiong_id"));
		assertEquals("12", square.getStringExtra("meng_id"));
		Gallery gallery = home.findViewById(R.id.joy_pic_imageView);
		// The option id is the gallery's selected position modulo 2, so the check holds whichever
		// picture the gallery shows.
		assertEquals(gallery.getSelectedItemPosition() % 2, square.getIntExtra("optionId", -1));

		ListView reads = home.findViewById(R.id.weixin_reads_res_listview);
		// Subscription rows sit lower in the list, so it is scrolled to the end before they are
		// looked for.
		toEnd(reads);
		waitText(home, "生活小贴士");
		tap(home, "托维日报");
		Intent rss = started(home, RSSListActivity.class);
		assertEquals("1", rss.getStringExtra("id"));
		assertEquals("托维日报", rss.getStringExtra("title"));
		assertEquals("ribao", rss.getStringExtra("mark"));
		// The referer is built on the test server's base URL, so it changes with the port chosen
		// for each run.
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/index/ribao/4648/0.html", rss.getStringExtra("referer"));

		// 生活：分组展开，点一项打开它的信息列表
		home.findViewById(R.id.life).performClick();
		waitText(home, "休闲娱乐");
		tap(home, "甜品饮品");
		Intent deals = started(home, DealsListActivity.class);
		assertEquals("32", deals.getStringExtra("id"));
		assertEquals("甜品饮品", deals.getStringExtra("title"));
	}

	@Test
	public void anArticleReadFromTheTabShowsAsReadWhenTheTabLoadsAgain() {
		// Built with a controller instead of launch, so this activity can be paused, stopped and
		// destroyed before the second one starts. The read state therefore has to outlive the
		// activity instance.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		MainActivity home = first.get();
		home.findViewById(R.id.main_foot_bar_community).performClick();
		waitText(home, "老师：小明");
		toEnd(home.findViewById(R.id.weixin_reads_res_listview));
		tap(waitText(home, "社区周报：本周热帖回顾"));
		Intent article = started(home, RSSDetailActivity.class);
		assertEquals(Collections.singletonList("1001"), article.getStringArrayListExtra("idsList"));
		assertEquals("ribao", article.getStringExtra("mark"));
		first.pause().stop().destroy();

		MainActivity again = launch(MainActivity.class, new Intent(app, MainActivity.class));
		again.findViewById(R.id.main_foot_bar_community).performClick();
		waitText(again, "老师：小明");
		toEnd(again.findViewById(R.id.weixin_reads_res_listview));
		// A read article uses the clicked title color, and an unread one keeps the normal title
		// color.
		assertEquals(app.getResources().getColor(R.color.post_title_click),
				waitText(again, "社区周报：本周热帖回顾").getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.post_title_word),
				waitText(again, "夏季饮食注意事项").getCurrentTextColor());
	}

	/** 打开发现页的阅读，等它读完（加载层不再转圈），返回它的列表 */
	private ListView openRead() {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_community).performClick();
		ListView reads = home.findViewById(R.id.weixin_reads_res_listview);
		// The progress bar is found in the list's parent layout, not in the list.
		View progress = ((View) reads.getParent()).findViewById(R.id.plaza_load_data_progressBar);
		waitFor("the read tab to load", () -> {
			idle();
			return progress.getVisibility() != View.VISIBLE;
		});
		settle();
		return reads;
	}

	@Test
	public void aRecommendWithoutCutePicturesStillShowsTheOtherSections() throws Exception {
		// 今天的推荐里没有萌图
		JSONArray pics = ForumServer.seed().getJSONArray("pics");
		// Iterates backwards, so removing an element does not shift the ones still to be checked.
		for (int i = pics.length() - 1; i >= 0; i--) {
			// Category 12 is the id the first test saw passed as meng_id, so every cute picture is
			// removed.
			if ("12".equals(pics.getJSONObject(i).getString("cid"))) {
				pics.remove(i);
			}
		}
		ListView reads = openRead();
		assertNotNull(find(reads.getAdapter().getView(0, null, reads), "老师：小明"));
		// Even without cute pictures, the adapter is expected to hold two items.
		assertEquals(2, ListKit.adapter(reads).getCount());
	}

	@Test
	public void aSubscriptionWithoutArticlesIsListedAndItsRowReusedShowsTheNextArticle() throws Exception {
		// Appended to the seed before the tab loads, so the server returns it along with the other
		// subscriptions.
		ForumServer.seed().getJSONArray("rss").put(new JSONObject().put("id", "3").put("name", "新开的订阅号")
				.put("mark", "xinkai").put("articles", new JSONArray()));
		ListView reads = openRead();
		toEnd(reads);
		View row = find(reads, "新开的订阅号");
		assertNotNull(row);
		row = row(row);
		// The row's content area is hidden because the subscription has no article.
		assertEquals(View.GONE, row.findViewById(R.id.list_content_layout).getVisibility());
		// 像列表滚动时那样，把这一行交给第一个订阅号复用
		ListKit.adapter(reads).getView(0, row, reads);
		assertNotNull(find(row, "社区周报：本周热帖回顾"));
	}
}
