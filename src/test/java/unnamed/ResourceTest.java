/*
 * Tests the resources page reached from the community tab. openResources opens it and waits for a
 * group title; row climbs from a matching text view to its enclosing item; downloads reads the
 * server's count for one resource id. Pressing an item's action updates the shown count at once,
 * and waitDownloads then polls the server count because the request is asynchronous. Tests cover a
 * web resource opening in ResShareActivity, an app offering an update, a file download near the
 * list's end, and a group with groupId -1 that is still listed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ResShareActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * 资源：发现页的资源页列出应用、网页和文件；打开或下载一项时服务器的次数加一
 */
public class ResourceTest extends ContentTest {

	private MainActivity openResources() {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_community).performClick();
		home.findViewById(R.id.resource).performClick();
		waitText(home, "装机必备");
		return home;
	}

	/** 资源列表里名为 name 的一行 */
	private static View row(MainActivity home, String name) {
		View v = find(home.findViewById(R.id.community_res_reslistview), name);
		// Climbs through parents until it reaches the item layout, so the name must sit inside a
		// resource item.
		while (v.getId() != R.id.community_res_item) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** 服务器记的这项资源的次数 */
	private static String downloads(String id) throws Exception {
		JSONArray all = ((JSONObject) server("api/resources")).getJSONArray("resource");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i).getString("downloads");
			}
		}
		// An unknown id fails the test at once instead of comparing the expected count against
		// nothing.
		throw new AssertionError("no resource " + id);
	}

	private static void waitDownloads(String id, String count) {
		waitFor("resource " + id + " counted " + count, () -> {
			try {
				return count.equals(downloads(id));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aWebResourceOpensInTheShareScreenAndTheServerCountsIt() {
		MainActivity home = openResources();
		View web = row(home, "社区网页版");
		assertEquals("560次浏览", text(web, R.id.community_res_item_download));
		TextView open = web.findViewById(R.id.community_res_item_perform);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		// The shown count rises from 560 to 561 immediately, while the server side is confirmed
		// separately by waitDownloads below.
		assertEquals("561次浏览", text(web, R.id.community_res_item_download));
		Intent intent = started(home, ResShareActivity.class);
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/", intent.getStringExtra("resUrl"));
		assertEquals("社区网页版", intent.getStringExtra("title"));
		waitDownloads("2", "561");

		ResShareActivity share = launch(ResShareActivity.class, intent);
		assertEquals("社区网页版", text(root(share), R.id.title_text));
		WebView page = share.findViewById(R.id.res_share_webview);
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void theInstalledOlderAppOffersAnUpdateAndAFileIsDownloaded() {
		MainActivity home = openResources();
		// 装着的版本（1）低于资源的版本（2）
		TextView update = row(home, "托维社区").findViewById(R.id.community_res_item_perform);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		// The update action opens the APK address as intent data, and the server count for id 1
		// then becomes 1201.
		assertEquals(ForumServer.getBaseUrl() + "api/apk", nextStarted(home).getDataString());
		waitDownloads("1", "1201");

		ListView list = home.findViewById(R.id.community_res_reslistview);
		// The file item is near the end of the list, so the list is scrolled to its end before the
		// item is looked up.
		toEnd(list);
		waitText(home, "社区版规（文本）");
		View file = row(home, "社区版规（文本）");
		file.findViewById(R.id.community_res_item_perform).performClick();
		assertEquals("89次下载", text(file, R.id.community_res_item_download));
		assertEquals(ForumServer.getBaseUrl() + "api/resources/file/3", nextStarted(home).getDataString());
		waitDownloads("3", "89");
	}

	@Test
	public void aGroupWithoutItsOwnColourIsListed() throws Exception {
		// 组号 -1：这一组没有自己的底色
		ForumServer.seed().getJSONArray("resources").getJSONObject(1).put("groupId", -1);
		MainActivity home = openResources();
		toEnd(home.findViewById(R.id.community_res_reslistview));
		waitText(home, "社区版规（文本）");
	}
}
