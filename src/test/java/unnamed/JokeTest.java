/*
 * Tests the daily joke list against the test server. A screen opens with joke id 1 and shows page
 * 1. A scroll to the end appends page 2, and a further scroll adds nothing. The tests also check
 * that a reused row is filled again for the new joke, and that failed loads show errors and can be
 * retried.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torvivex.client.activity.JokeActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 每日笑话：发现页按笑话栏的 id 打开，先显示第一页，滑到底接上下一页，最后一页之后不再加载
 */
public class JokeTest extends ContentTest {

	private JokeActivity open() {
		Intent intent = new Intent(app, JokeActivity.class);
		intent.putExtra("jokeId", "1");
		return launch(JokeActivity.class, intent);
	}

	private static void waitCount(ListView list, int count) {
		// Idles on each pass until the adapter holds exactly count rows.
		waitFor(count + " jokes", () -> {
			idle();
			return list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
	}

	@Test
	public void jokesShowPageOneThenPageTwoAtTheBottomAndNoMore() {
		JokeActivity jokes = open();
		assertEquals("每日笑话", text(root(jokes), R.id.title_text));
		waitText(jokes, "数学老师");
		ListView list = jokes.findViewById(R.id.joke_list);

		// Page 1 holds 5 jokes; the first scroll appends page 2, bringing the total to 7.
		toEnd(list);
		waitCount(list, 7);
		toEnd(list);
		waitText(jokes, "说好的早睡，最后变成了早上才睡。");
		// After a further scroll and settling, the count stays at 7, so no page is loaded past the
		// last one.
		settle();
		assertEquals(7, list.getCount());
	}

	@Test
	public void aRowReusedFromAJokeWithoutTitleOrSourceShowsTheNextJokesTitleAndSource() throws Exception {
		// 第二条笑话没有标题，也没有来源
		JSONObject untitled = ForumServer.seed().getJSONArray("jokes").getJSONObject(1);
		// The server seed is changed before the screen opens, so the second joke arrives with an
		// empty title and source.
		untitled.put("title", "").put("sourceFrom", "");
		JokeActivity jokes = open();
		View row = row(waitText(jokes, "我决定明天开始减肥"));
		// 像列表滚动时那样，把这一行交给第一条笑话复用
		ListView list = jokes.findViewById(R.id.joke_list);
		// The row is passed to getView as the view to reuse for position 0. The checks prove the
		// adapter fills the title and source and shows both dividers again, and does not keep the
		// hidden state of the untitled joke.
		list.getAdapter().getView(0, row, list);
		assertNotNull(find(row, "数学老师"));
		assertNotNull(find(row, "托维社区"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.joke_divider_below_title).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.joke_divider_below_content).getVisibility());
	}

	@Test
	public void failedPagesShowTheErrorAndTheFirstOneCanBeRetried() {
		setBaseUrl(NO_NETWORK);
		JokeActivity jokes = open();
		waitText(jokes, "加载失败");

		setBaseUrl(ForumServer.getBaseUrl());
		// A tap on the load layout retries the first page, which now succeeds.
		jokes.findViewById(R.id.load_layout).performClick();
		waitText(jokes, "数学老师");

		// 下一页失败：提示，标题栏的进度收起
		setBaseUrl(NO_NETWORK);
		ListView list = jokes.findViewById(R.id.joke_list);
		toEnd(list);
		waitFor("the failure toast", () -> {
			idle();
			return "数据加载失败".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(View.GONE, jokes.findViewById(R.id.title_bar_progressBar).getVisibility());
		// Still the 5 rows of page 1; the failed page adds nothing.
		assertEquals(5, list.getCount());
	}
}
