/*
 * Drives the search screen end to end: opening it from the forum tab's search bar, reading result
 * rows, paging to the last page, searching again with a new word, and handling empty input and
 * failures. Expected rows are not hard-coded; found asks the server's api/search for the same
 * keyword and page, and the tests compare the list against that answer. open sets the search and
 * results fields that every helper reads, so open must run before waitForRows or hint.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SearchActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 搜索：从版块页的搜索栏带关键字打开，列出服务器找到的帖子，翻到最后一页为止，换词从头搜；空关键字不搜索
 */
public class SearchTest extends AppTest {
	/**
	 * Both fields are set by open and stay null until it runs.
	 */
	private SearchActivity search;
	private ListView results;

	private void open(Intent intent) {
		search = launch(SearchActivity.class, intent);
		results = search.findViewById(R.id.search_listview);
	}

	private void waitForRows(String what, List<String> expected) {
		ListKit.waitForRows(what, results, expected);
	}

	private static List<String> found(String keyword, int page) throws Exception {
		// The keyword and page go to ListKit.subjects as query pairs for api/search, so assertions
		// follow the server's current data rather than fixed titles.
		return ListKit.subjects("data", "api/search", "keyword", keyword, "page", String.valueOf(page));
	}

	private String hint() {
		View hint = search.findViewById(R.id.click_to_refresh_text);
		// This returns "" while the hint view is not shown, so a leftover hint text in a hidden
		// view cannot satisfy a wait.
		return hint.isShown() ? text(search.getWindow().getDecorView(), R.id.click_to_refresh_text) : "";
	}

	@Test
	public void searchFromTheForumTabListsTheMatchingThreadsAndClosesTheSearchBarOnReturn() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_forum).performClick();
		View page = ((ViewGroup) home.findViewById(R.id.main_content_layout)).getChildAt(1);
		View searchButton = page.findViewById(R.id.main_forum_bar_search_btn);
		// The first click on this button only opens the search bar; the second click, after text
		// is entered, starts the search.
		searchButton.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.main_forum_bar_search_layout).getVisibility());
		EditText input = page.findViewById(R.id.main_forum_bar_search_input_text);
		input.setText("求助");
		searchButton.performClick();
		// SearchActivity is started for a result so the forum tab can react when it finishes; the
		// keyword travels in the "keywords" extra.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals("求助", asked.intent.getStringExtra("keywords"));

		open(asked.intent);
		List<String> hits = found("求助", 1);
		waitForRows("the matching threads", hits);
		assertEquals(3, hits.size());

		// performItemClick counts ListView header rows but adapter positions do not, so adapter
		// position 1 becomes 1 plus the header count.
		results.performItemClick(ListKit.adapter(results).getView(1, null, results), 1 + results.getHeaderViewsCount(), 0);
		Intent read = nextStarted(search);
		assertEquals(ThreadDetailActivity.class.getName(), read.getComponent().getClassName());
		// The thread opened is the subject at adapter position 1 of the first result page.
		assertEquals(hits.get(1), read.getStringExtra("titleName"));

		search.findViewById(R.id.btn_left).performClick();
		assertTrue(search.isFinishing());
		// Robolectric does not deliver the result on its own; receiveResult hands the search's
		// result code back to home, which then closes the bar and clears its text.
		shadowOf(home).receiveResult(asked.intent, shadowOf(search).getResultCode(), null);
		assertEquals(View.GONE, page.findViewById(R.id.main_forum_bar_search_layout).getVisibility());
		assertEquals("", input.getText().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void moreResultsLoadPageByPageAndStopAtTheLast() throws Exception {
		// "，" is used as a broad keyword, and the test asserts more than one page from the
		// server's pageInfo.totalPage instead of assuming a count.
		open(new Intent(app, SearchActivity.class).putExtra("keywords", "，"));
		int pages = Integer.parseInt(((JSONObject) server("api/search", "keyword", "，")).getJSONObject("pageInfo").getString("totalPage"));
		assertTrue(pages > 1);
		List<String> shown = found("，", 1);
		waitForRows("page 1", shown);
		for (int page = 2; page <= pages; page++) {
			// Each scroll to the end must add exactly one more page after the rows already shown;
			// for example, with totalPage 3 the loop appends page 2 and then page 3.
			ListKit.toEnd(results);
			shown = ListKit.plus(shown, found("，", page));
			waitForRows("page " + page + " appended", shown);
		}
		// Scrolling to the end after the last page shows the load_over toast instead of requesting
		// more, and the rows stay as they were.
		ListKit.toEnd(results);
		waitFor("the end of the results", () -> app.getString(R.string.load_over).equals(ShadowToast.getTextOfLatestToast()));
		waitForRows("all results still shown", shown);

		// 换个词再搜，从第 1 页开始
		((EditText) search.findViewById(io.rong.app.R.id.title)).setText("晚霞");
		search.findViewById(R.id.btn_right).performClick();
		waitForRows("the new word's matches", found("晚霞", 1));
	}

	@Test
	public void aTouchCancelledWhileTheNextPageLoadsAsksForThatPageOnce() throws Exception {
		open(new Intent(app, SearchActivity.class).putExtra("keywords", "，"));
		List<String> first = found("，", 1);
		waitForRows("page 1", first);
		// 推到底（不处理主线程消息，下一页的结果还没到），这时上层界面取消了手势，列表又动了一下
		for (int i = 0; i < 50 && results.getLastVisiblePosition() < results.getCount() - 1; i++) {
			results.scrollListBy(results.getHeight() / 2);
		}
		long t = SystemClock.uptimeMillis();
		// ACTION_CANCEL imitates a parent view taking the gesture, and the small scroll afterwards
		// fires the list's scroll handling again while page 2 is still pending.
		results.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 50, 50, 0));
		results.scrollListBy(-5);
		List<String> both = ListKit.plus(first, found("，", 2));
		waitForRows("page 2 appended", both);
		// Idling for half a second gives a duplicate request time to append page 2 a second time;
		// the final equality shows that page 2 was asked for only once.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			ListKit.idle();
			Thread.sleep(10);
		}
		assertEquals(both, ListKit.rows(results));
	}

	@Test
	public void anEmptyKeywordSearchesNothingAndFailuresAreShownInTheList() throws Exception {
		// A keyword of only spaces counts as empty: a toast is shown, no loading layout appears,
		// and no adapter is ever set.
		open(new Intent(app, SearchActivity.class).putExtra("keywords", "  "));
		assertEquals(app.getString(R.string.search_no_input), ShadowToast.getTextOfLatestToast());
		ListKit.idle();
		assertFalse(search.findViewById(R.id.load_layout).isShown());
		assertNull(results.getAdapter());

		EditText input = search.findViewById(io.rong.app.R.id.title);
		input.setText("没有这样的帖子");
		search.findViewById(R.id.btn_right).performClick();
		// A word with no matches shows search_no_result in the hint and hides the list.
		waitFor("no result", () -> app.getString(R.string.search_no_result).equals(hint()));
		assertFalse(results.isShown());

		input.setText("晚霞");
		search.findViewById(R.id.btn_right).performClick();
		waitForRows("the sunset thread", found("晚霞", 1));

		setBaseUrl(NO_NETWORK);
		input.setText("早餐");
		search.findViewById(R.id.btn_right).performClick();
		// A request that fails because of NO_NETWORK shows the same search_no_result hint as an
		// empty result.
		waitFor("the failure", () -> app.getString(R.string.search_no_result).equals(hint()));
	}
}
