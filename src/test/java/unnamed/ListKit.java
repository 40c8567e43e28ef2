/*
 * Shared Robolectric helpers for list screens. They pick an item from the latest popup menu and
 * read the titles a list shows through its unwrapped adapter. They also wait for an expected set
 * of titles, scroll a list to its bottom or pull it down from the top, and fetch page titles
 * straight from the test server to compare against. Most helpers call idle between steps, so
 * queued main-thread work, such as a finished page load, runs before the list is read again.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import org.json.JSONArray;
import org.junit.Assert;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表类测试共用的动作：选下拉菜单的项、读列表显示的标题、下拉刷新、滑到底
 */
final class ListKit {
	private ListKit() {
	}

	/** 点最近弹出的下拉菜单的第 index 项 */
	static void pickMenu(int index) {
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The clicked view is built fresh from the adapter instead of being taken from the popup's
		// laid-out children, so no layout pass is needed before the click.
		items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
	}

	static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Header and footer rows sit in a HeaderViewListAdapter. Unwrapping it makes counts and
		// positions cover only the data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表各行显示的帖子标题（置顶帖前面空出的位置去掉） */
	static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter a = adapter(list);
		// A list that has no adapter yet yields an empty title list instead of failing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			titles.add(((TextView) a.getView(i, null, list).findViewById(R.id.post_title)).getText().toString().strip());
		}
		return titles;
	}

	/** 等到列表显示出这些标题；超时的时候报出实际显示的 */
	static void waitForRows(String what, ListView list, List<String> expected) {
		try {
			AppTest.waitFor(what, () -> {
				idle();
				return list.isShown() && rows(list).equals(expected);
			});
		} catch (AssertionError e) {
			// On timeout this fails with a diff of expected against actual rows. When the list is
			// hidden, the "hidden " prefix makes the comparison fail for sure. The rethrow only
			// runs if the rows happened to match by this point.
			Assert.assertEquals(what, expected, list.isShown() ? rows(list) : "hidden " + rows(list));
			throw e;
		}
	}

	static void idle() {
		// Advances the main looper by 50 ms of simulated time, running posted tasks and any
		// delayed ones that fall due within that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** 往上推，直到最后一行（加载更多的底部）露出来 */
	static void toEnd(ListView list) {
		idle();
		// 只推到现在的最后一行：推的时候下一页可能已经接上
		int last = list.getCount() - 1;
		// Each step scrolls half the list height, for example 200 px for a 400 px list. The cap of
		// 50 steps stops a list that never reaches its end from looping forever.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < last; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle();
		}
	}

	/** 回到顶部（连同藏着的下拉头部）往下拉再松手 */
	static void pull(ListView list) {
		// Scrolls back up in half-height steps until the first row, the hidden pull header, is
		// visible, again capped at 50 steps.
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
			idle();
		}
		// 按在下方的帖子行上（上方的广告画廊会自己处理触摸）
		int y = Math.max(0, list.getHeight() - 40);
		// The gesture is a down near the bottom, then ten moves of 40 px each 10 ms apart, then an
		// up at 100 ms: a 400 px downward drag in all.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y + 40 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + 400, 0));
		idle();
	}

	/** 服务器给的一页帖子的标题（列表在 data 的 key 下） */
	static List<String> subjects(String key, String path, String... params) throws Exception {
		// The answer is expected to be a JSON object. The array under key holds one object per
		// thread, and each one gives its "subject".
		JSONArray list = ((JSONObject) AppTest.server(path, params)).getJSONArray(key);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			titles.add(list.getJSONObject(i).getString("subject"));
		}
		return titles;
	}

	static List<String> plus(List<String> a, List<String> b) {
		// Returns a new list so neither input changes. It is used for the expected rows after a
		// second page is appended.
		List<String> all = new ArrayList<String>(a);
		all.addAll(b);
		return all;
	}
}
