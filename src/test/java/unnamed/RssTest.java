/*
 * Exercises the subscription-feed screens under Robolectric: a feed list opened with the same
 * extras its launcher row uses, the swipeable detail pager it starts, what happens to list
 * thumbnails when rows are recycled, and retry after a failed load. The tests run against the
 * running ForumServer and build URLs from its base URL. web and shown read what a detail page's
 * WebView last loaded, and a hidden WebView counts as showing nothing. waitShown polls shown until
 * the expected article text appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.RSSListActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.RSSListBean;
import com.torvivex.server.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 订阅号：发现页的订阅号一行打开它的文章列表，点一篇在左右滑动的详情里看
 */
public class RssTest extends ContentTest {

	/** 像订阅号那一行那样打开：id、title、referer、mark */
	private RSSListActivity openList() {
		Intent intent = new Intent(app, RSSListActivity.class);
		intent.putExtra("id", "1");
		intent.putExtra("title", "托维日报");
		// The referer is built from the running server's base URL rather than a fixed host, so it
		// follows whichever address the test server has.
		intent.putExtra("referer", ForumServer.getBaseUrl() + "Mobile/Wap/index/ribao/4648/0.html");
		intent.putExtra("mark", "ribao");
		return launch(RSSListActivity.class, intent);
	}

	/** 详情的第 index 个页面（三个页面轮流使用）里的网页 */
	private static WebView web(RSSDetailActivity detail, int index) {
		ViewGroup pager = detail.findViewById(R.id.torvivexViewPager);
		// index is a child position in the pager's ViewGroup, not an article position.
		return pager.getChildAt(index).findViewById(R.id.web_view);
	}

	private static String shown(WebView web) {
		// This stays null until loadDataWithBaseURL has been called on this WebView, and shown
		// then returns "" so contains(text) stays false.
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
		// A page that was loaded and then hidden also counts as empty, so a stale answer drawn
		// into a page that was later hidden cannot satisfy waitShown.
		return data == null || web.getVisibility() != View.VISIBLE ? "" : data.data;
	}

	private static void waitShown(WebView web, String text) {
		waitFor("the article \"" + text + "\"", () -> {
			// idle is called on every poll, not once, so each check runs after work queued since
			// the previous check.
			idle();
			return shown(web).contains(text);
		});
	}

	@Test
	public void aFeedListsItsArticlesAndOneOpensInTheDetailPager() {
		RSSListActivity list = openList();
		assertEquals("托维日报", text(root(list), R.id.title_text));
		// Waiting for a known title proves the list has arrived from the server before a row is
		// tapped.
		waitText(list, "如何写一篇好帖子");
		tap(list, "签到功能上线啦");
		Intent intent = started(list, RSSDetailActivity.class);
		// The tapped article is the second row, so the detail gets its index 1 into idsList rather
		// than the article id 1002.
		assertEquals(1, intent.getIntExtra("id", -1));
		assertEquals(Arrays.asList("1001", "1002", "1003"), intent.getStringArrayListExtra("idsList"));
		assertEquals("ribao", intent.getStringExtra("mark"));

		RSSDetailActivity detail = launch(RSSDetailActivity.class, intent);
		// The detail opens at index 1, so the second pager child is the one expected to show that
		// article.
		waitShown(web(detail, 1), "每天签到可以获得积分");
		assertEquals("托维日报", text(root(detail), R.id.title_text));
		detail.findViewById(R.id.send).performClick();
		Intent share = started(detail, WXEntryActivity.class);
		assertEquals("托维日报", share.getStringExtra("shareTitle"));
		// The share URL ends in 1002, the entry at index 1 of idsList, so sharing uses the current
		// article rather than the feed's referer page.
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/index/ribao/4648/1002.html", share.getStringExtra("shareUrl"));
	}

	@Test
	public void anArticleAnsweringAfterItsPageWasReusedIsDropped() {
		Intent intent = new Intent(app, RSSDetailActivity.class);
		intent.putExtra("id", 0);
		intent.putExtra("title", "托维日报");
		intent.putExtra("mark", "ribao");
		intent.putStringArrayListExtra("idsList", new ArrayList<String>(Arrays.asList("1001", "1002", "1003")));
		// Only create() runs here, so the pager exists but the activity has not started; the
		// swipes below happen while the request for item 0 can still be unanswered.
		ActivityController<RSSDetailActivity> controller = Robolectric.buildActivity(RSSDetailActivity.class, intent).create();
		// 第一篇还没答复就划到第三篇：第一页被释放，它的答复到达时已不是它要的文章
		ViewPager pager = controller.get().findViewById(R.id.torvivexViewPager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		RSSDetailActivity detail = controller.start().resume().visible().get();
		waitShown(web(detail, 2), "标题清楚、内容真实");
		waitShown(web(detail, 1), "每天签到可以获得积分");
		// settle lets any remaining answers arrive before the checks, including the late one for
		// item 0.
		settle();
		// Child 0 must never have received a load and must be GONE, which means the late answer
		// for article 1001 was discarded instead of being drawn into the reused view.
		assertNull(shadowOf(web(detail, 0)).getLastLoadDataWithBaseURL());
		assertEquals(View.GONE, web(detail, 0).getVisibility());
	}

	private static Bitmap bitmap(ImageView image) {
		Drawable d = image.getDrawable();
		// This is null when the ImageView holds no BitmapDrawable, so waiting for a non-null value
		// waits for a real bitmap.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void aRowReusedForAnArticleWhoseThumbnailIsNotReadyDropsTheOldThumbnail() {
		RSSListActivity list = openList();
		View row = row(waitText(list, "社区周报：本周热帖回顾"));
		ListView rows = list.findViewById(R.id.rss_list_view);
		ImageView image = row.findViewById(R.id.img);
		waitFor("the first thumbnail", () -> {
			idle();
			return bitmap(image) != null;
		});
		// first is captured only after the wait, so it is the first article's loaded thumbnail.
		Bitmap first = bitmap(image);
		// 第二篇的缩略图已不在内存缓存里（被挤出），像列表滚动时那样把第一篇的行交给它复用
		ListAdapter adapter = ListKit.adapter(rows);
		// The cache key is the image URL plus "_rss_list"; removing the second article's entry
		// forces a cache miss, so getView cannot fill the image straight away.
		ImageLoader.getInstance().remove(((RSSListBean) adapter.getItem(1)).getImgurl() + "_rss_list");
		// Passing the first article's row as convertView imitates the recycling a scrolling
		// ListView does.
		adapter.getView(1, row, rows);
		// The reused ImageView must no longer hold the first article's bitmap while the second
		// article's image is not ready.
		assertNotSame(first, bitmap(image));
	}

	@Test
	public void aFailedListOffersARetry() {
		// With the base URL set to NO_NETWORK the first load shows the failure text; restoring the
		// server's URL before tapping click_to_refresh lets the retry succeed.
		setBaseUrl(NO_NETWORK);
		RSSListActivity list = openList();
		waitText(list, "加载失败");
		setBaseUrl(ForumServer.getBaseUrl());
		list.findViewById(R.id.click_to_refresh).performClick();
		waitText(list, "社区周报：本周热帖回顾");
	}
}
