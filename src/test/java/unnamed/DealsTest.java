/*
 * Tests the life-info list and its detail pager against the local forum server. The list opens
 * with the title and id extras, filters by keyword through its search bar, and a tapped row opens
 * a deal detail, a thread or a forum, depending on its kind. Detail tests cover a failed load with
 * a retry, a DealsDetailPage released by reset before its answer arrives, and a pager page reused
 * for a different deal, whose optional rows must hide and show again to match the data. Setting
 * the base URL to NO_NETWORK makes requests fail until the server's URL is set back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvivex.client.activity.DealsContentActivity;
import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 生活信息：生活页的一项打开它的信息列表（title、id），可以搜索，点一条看详情
 */
public class DealsTest extends ContentTest {

	/** 像生活页那样打开：title 为项名，id 为项的 id */
	private DealsListActivity openList(String title, String id) {
		Intent intent = new Intent(app, DealsListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		return launch(DealsListActivity.class, intent);
	}

	private static void search(DealsListActivity list, String keyword) {
		// The search bar is opened first because the input and the go button sit inside it.
		list.findViewById(R.id.deals_list_title_search).performClick();
		((EditText) list.findViewById(R.id.deals_list_search_bar_input)).setText(keyword);
		list.findViewById(R.id.deals_list_search_bar_tosearch).performClick();
	}

	@Test
	public void aListIsSearchedAndAFoundDealOpensItsDetail() {
		DealsListActivity list = openList("餐饮优惠", "31");
		assertEquals("餐饮优惠", text(root(list), R.id.deals_list_title_text));
		waitText(list, "老街面馆全场八折");
		waitText(list, "网友推荐：家常红烧肉做法");

		search(list, "川菜");
		// Both conditions are needed so the old list cannot pass: the unfiltered row must be gone
		// and the match present.
		waitFor("the search result alone", () -> {
			idle();
			return find(root(list), "老街面馆全场八折") == null && find(root(list), "川菜馆午市套餐 29 元") != null;
		});
		tap(list, "川菜馆午市套餐 29 元");
		Intent intent = started(list, DealsContentActivity.class);
		// A search hit opens the detail with only its own id, so its position is 0 in that
		// one-entry list.
		assertEquals(Collections.singletonList("302"), intent.getStringArrayListExtra("ids"));
		assertEquals(0, intent.getIntExtra("position", -1));

		DealsContentActivity detail = launch(DealsContentActivity.class, intent);
		waitText(detail, "人民路 88 号");
		assertEquals("川菜馆午市套餐 29 元", text(root(detail), R.id.deals_content_prompt));
		assertEquals("工作日限定", text(root(detail), R.id.deals_content_nc_deadline));
		assertEquals("川味小馆", text(root(detail), R.id.deals_content_author_content));
		detail.findViewById(R.id.deals_content_phone_content_1).performClick();
		// The first phone number opens an intent whose data is a tel: URI of the shown number.
		assertEquals("tel:021-87654321", nextStarted(detail).getDataString());
	}

	@Test
	public void searchesWithABlankKeywordOrNoMatchAndRowsOpeningByType() {
		DealsListActivity list = openList("餐饮优惠", "31");
		waitText(list, "老街面馆全场八折");
		// 空白的关键字只收起搜索栏，不搜索
		search(list, "  ");
		// The bar hides at once, but the missing empty-result text is checked only after settle,
		// so a late search would have had time to show it.
		assertEquals(View.GONE, list.findViewById(R.id.deals_list_search_bar_view).getVisibility());
		settle();
		assertNull(find(root(list), "没有搜索到数据"));
		search(list, "火锅");
		waitText(list, "没有搜索到数据");

		// 帖子类打开帖子，版块类打开版块
		tap(list, "网友推荐：家常红烧肉做法");
		// A thread-kind row passes its tid as a one-item list, and the list's title as plateName.
		Intent thread = started(list, ThreadDetailActivity.class);
		assertEquals(Collections.singletonList("21"), thread.getStringArrayListExtra("tids"));
		assertEquals("餐饮优惠", thread.getStringExtra("plateName"));
		DealsListActivity trips = openList("周边游", "33");
		tap(waitText(trips, "去旅游摄影版块看看"));
		// A forum-kind row opens PostsListActivity with the forum id in fid.
		assertEquals("5", started(trips, PostsListActivity.class).getStringExtra("fid"));
	}

	@Test
	public void aFailedDetailOffersARetryAndALateAnswerForAReleasedPageIsDropped() {
		// The URL is switched before launch so the first detail request fails and the page shows
		// its failure view.
		setBaseUrl(NO_NETWORK);
		// 像列表那样打开详情：只含内容类（type 1）的信息，position 为点的那条在其中的位置
		Intent intent = new Intent(app, DealsContentActivity.class);
		intent.putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList("301", "302")));
		intent.putStringArrayListExtra("titles", new ArrayList<String>(Arrays.asList("老街面馆全场八折", "川菜馆午市套餐 29 元")));
		intent.putExtra("position", 0);
		DealsContentActivity detail = launch(DealsContentActivity.class, intent);
		waitText(detail, "加载失败");
		// The server URL is set back before the retry tap, so the retry reaches the server.
		setBaseUrl(ForumServer.getBaseUrl());
		detail.findViewById(R.id.click_to_refresh).performClick();
		waitText(detail, "老街 12 号");
		assertEquals("021-12345678", text(root(detail), R.id.deals_content_phone_content_1));
		assertEquals("13800000000", text(root(detail), R.id.deals_content_phone_content_2));

		// 一个页面要了 302 后被释放（reset）：302 的答复到达时丢弃
		View view = LayoutInflater.from(detail).inflate(R.layout.deals_content_view, (ViewGroup) null);
		DealsDetailPage released = new DealsDetailPage(detail, view);
		released.loadContent("302");
		released.reset();
		settle();
		// After settle, the released page must show nothing of deal 302: content hidden, prompt
		// empty and nothing loaded into its WebView.
		assertEquals(View.GONE, released.contentLayout.getVisibility());
		assertEquals("", released.promptText.getText().toString());
		assertNull(shadowOf(released.webView).getLastLoadDataWithBaseURL());
	}

	/** 等到这个页面显示出标题为 title 的信息 */
	private static void waitPage(View page, String title) {
		// A page counts as showing a deal only when its content is visible and its prompt equals
		// the title, so a page still bound to the previous deal does not pass.
		waitFor(title + " on its page", () -> {
			idle();
			return page.findViewById(R.id.deals_content_linearLayout).getVisibility() == View.VISIBLE
					&& title.equals(text(page, R.id.deals_content_prompt));
		});
	}

	@Test
	public void aReusedPageShowsOnlyTheRowsOfItsNewDeal() throws Exception {
		// 一条只有标题的信息：没有副标题、时间、地址、商家、电话和内容
		JSONObject bare = new JSONObject(ForumServer.seed().getJSONArray("deals").getJSONObject(3).toString());
		for (String key : new String[] { "deputytitle", "starttime", "endtime", "addr", "author", "phone", "content" }) {
			bare.put(key, "");
		}
		// The bare deal goes into the seed as id 307 so the server can serve it; it is index 3 in
		// the intent below.
		ForumServer.seed().getJSONArray("deals").put(bare.put("id", "307").put("title", "甜品店新品试吃"));
		Intent intent = new Intent(app, DealsContentActivity.class);
		intent.putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList("301", "302", "304", "307")));
		intent.putStringArrayListExtra("titles", new ArrayList<String>(Arrays.asList("老街面馆全场八折", "川菜馆午市套餐 29 元", "奶茶第二杯半价", "甜品店新品试吃")));
		intent.putExtra("position", 0);
		DealsContentActivity detail = launch(DealsContentActivity.class, intent);
		ViewPager pager = detail.findViewById(R.id.torvivexViewPager);
		// 第 0 条和第 3 条用同一个页面：滑到第 3 条再滑回来，它先后重置给这两条
		View page = pager.getChildAt(0);
		waitPage(page, "老街面馆全场八折");
		for (int i = 1; i <= 3; i++) {
			pager.setCurrentItem(i);
		}
		waitPage(page, "甜品店新品试吃");
		// The bare deal has no dates and no address, so those rows are hidden on this page.
		assertEquals(View.GONE, page.findViewById(R.id.deals_content_nc_deadline).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.deals_content_address).getVisibility());
		for (int i = 2; i >= 0; i--) {
			pager.setCurrentItem(i);
		}
		waitPage(page, "老街面馆全场八折");
		// Bound back to deal 301, every optional row hidden for the bare deal must be visible
		// again, so a reused page cannot keep the last deal's hidden rows.
		for (int id : new int[] { R.id.deals_content_nc_deadline, R.id.deals_content_deadline, R.id.deals_content_deadline_content,
				R.id.deals_content_address, R.id.deals_content_address_content, R.id.deals_content_author,
				R.id.deals_content_author_content, R.id.deals_content_phone, R.id.deals_content_phone_content_1,
				R.id.deals_content_webview_layout, R.id.deals_content_webView }) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
		assertEquals("老街 12 号", text(page, R.id.deals_content_address_content));
	}
}
