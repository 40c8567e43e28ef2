/*
 * Robolectric tests of the picture square. The list page is opened with one category id per kind
 * and a kind index. The detail page is opened with a list of picture ids and an index into it.
 * Votes are checked by paging through the server's picture lists. The tests follow a picture from
 * list to detail and count a like, check that a picture takes one vote even after reopening, and
 * page the list until the last page, where the load-more footer is removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torvivex.client.activity.SquareImgDetailActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图片广场：发现页的每日推荐打开囧图、萌图列表，点一张看详情，顶或踩一次记到服务器上
 */
public class PictureSquareTest extends ContentTest {

	/** 像每日推荐那样打开：每个子分类一个 "<mark>_id"，optionId 0 囧图、1 萌图 */
	private SquareImgListActivity openList(int optionId) {
		Intent intent = new Intent(app, SquareImgListActivity.class);
		intent.putExtra("jiong_id", "11");
		// Category 11 holds kind 0 and category 12 kind 1. The votes helper reads counts back by
		// those ids.
		intent.putExtra("meng_id", "12");
		intent.putExtra("optionId", optionId);
		return launch(SquareImgListActivity.class, intent);
	}

	/** 像列表的格子那样打开详情：id 是在 ids 里的位置 */
	private SquareImgDetailActivity openDetail(int index, int optionId, String... ids) {
		Intent intent = new Intent(app, SquareImgDetailActivity.class);
		intent.putExtra("id", index);
		intent.putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList(ids)));
		intent.putExtra("optionId", optionId);
		return launch(SquareImgDetailActivity.class, intent);
	}

	/** 服务器上这张图的顶或踩数 */
	private static int votes(String cid, String id, String type) throws Exception {
		// Only the first two server pages are searched. A picture that is not found fails the test
		// instead of returning a count.
		for (int page = 1; page <= 2; page++) {
			JSONArray data = ((JSONObject) server("api/pics", "cid", cid, "page", String.valueOf(page))).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				if (data.getJSONObject(i).getString("id").equals(id)) {
					return data.getJSONObject(i).getInt(type);
				}
			}
		}
		throw new AssertionError("no picture " + id);
	}

	/** 详情列表滑到来源那一行，点它的顶或踩 */
	private static void vote(SquareImgDetailActivity detail, String title, int button) {
		View row = waitText(detail, title);
		// Climbs from the matched text to the direct child of the ListView, which is the whole
		// row.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView rows = (ListView) row.getParent();
		// Selecting row 3 scrolls the list so the row with the source line and vote buttons is
		// laid out. The button is then found in that row, not in the title row.
		rows.setSelection(3);
		row = waitText(detail, "来源：托维社区");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(button).performClick();
	}

	private static int rows(ListView list) {
		// The cast requires the list to carry a header or footer. The count covers data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void eachKindListsItsPicturesAndADetailsVoteIsCounted() throws Exception {
		SquareImgListActivity pics = openList(1);
		waitText(pics, "柴犬的微笑");
		tap(pics, "囧图");
		waitText(pics, "程序员的桌面");
		tap(pics, "程序员的桌面");
		Intent intent = started(pics, SquareImgDetailActivity.class);
		// Tapping the second listed picture passes index 1 into the ten ids, together with kind 0.
		assertEquals(1, intent.getIntExtra("id", -1));
		assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108", "109", "110"),
				intent.getStringArrayListExtra("ids"));
		assertEquals(0, intent.getIntExtra("optionId", -1));

		SquareImgDetailActivity detail = launch(SquareImgDetailActivity.class, intent);
		assertEquals("囧图", text(root(detail), R.id.title_text));
		vote(detail, "程序员的桌面", R.id.favour);
		waitFor("the server to count the vote", () -> {
			try {
				// A server failure is rethrown unchecked because the wait condition cannot throw
				// checked exceptions. The like raises the count to 29.
				return votes("11", "102", "digg") == 29;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		detail.findViewById(R.id.send).performClick();
		Intent share = started(detail, WXEntryActivity.class);
		assertEquals("程序员的桌面", share.getStringExtra("shareTitle"));
		// The share link is built from the server base URL, a path for the kind and the picture
		// id.
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/index/jiong/4648/102.html", share.getStringExtra("shareUrl"));
	}

	@Test
	public void aPictureTakesOneVoteEvenWhenOpenedAgain() throws Exception {
		SquareImgDetailActivity detail = openDetail(0, 1, "201", "202");
		assertEquals("萌图", text(root(detail), R.id.title_text));
		vote(detail, "小奶猫第一次见雪", R.id.disfavour);
		waitFor("the server to count the vote", () -> {
			try {
				return votes("12", "201", "bury") == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		vote(detail, "小奶猫第一次见雪", R.id.favour);
		// Once a picture is disliked, the like button only shows this toast. The final counts
		// confirm that nothing was sent.
		assertEquals("你已经踩过了", ShadowToast.getTextOfLatestToast());

		// A reopened detail page still knows the earlier vote, so the like is refused again;
		// exactly two toasts are shown in total.
		SquareImgDetailActivity again = openDetail(0, 1, "201", "202");
		vote(again, "小奶猫第一次见雪", R.id.favour);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("你已经踩过了", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(88, votes("12", "201", "digg"));
		assertEquals(2, votes("12", "201", "bury"));
	}

	@Test
	public void theListLoadsTheNextPageAtTheBottomUntilTheLast() {
		SquareImgListActivity pics = openList(0);
		waitText(pics, "当你以为周末可以睡懒觉");
		ListView list = pics.findViewById(R.id.list_2_grid);
		// The first page fills five rows and carries one load-more footer.
		assertEquals(5, rows(list));
		assertEquals(1, list.getFooterViewsCount());

		toEnd(list);
		waitFor("page 2", () -> {
			idle();
			return rows(list) == 6;
		});
		// Page 2 adds one row and removes the footer, so the second toEnd loads nothing more and
		// the count stays six.
		assertEquals(0, list.getFooterViewsCount());
		toEnd(list);
		waitText(pics, "手机只剩 1% 电");
		settle();
		assertEquals(6, rows(list));
	}
}
