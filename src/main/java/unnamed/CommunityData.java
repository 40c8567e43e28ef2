/*
 * Fetches the community read page and then the life page, one after the other on a new thread, and
 * sends one LoadResult with code 4. Any failure in either request or in parsing sends 2 instead,
 * so a partial result is never delivered.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 社区页的数据：阅读页的各栏（每日推荐 mjtj、每日笑话 mrbx、星座 xzys、订阅 dy，原样的 JSON 数组）
 * 和生活页的分组（name）及各组的项（id、name、desc、image）。
 * 结果：4 LoadResult，2 失败。
 */
public class CommunityData {
	private Context context;

	public CommunityData(Context context) {
		this.context = context;
	}

	/**
	 * The fields are set only on load's thread before the message is sent; the handler's thread
	 * reads them through the getters.
	 */
	public static class LoadResult {
		private String read;
		private List<Map<String, String>> groups;
		private List<List<Map<String, String>>> children;

		/**
		 * 阅读页各栏的 JSON 数组
		 */
		public String getRead() {
			return read;
		}

		public List<Map<String, String>> getGroups() {
			return groups;
		}

		public List<List<Map<String, String>>> getChildren() {
			return children;
		}
	}

	/**
	 * 阅读页和生活页一起读，在后台线程里依次请求
	 */
	public void load(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					LoadResult result = new LoadResult();
					// The read data is kept as JSON text, so the page parses it itself.
					result.read = JsonRequestHelper.data(JsonRequestHelper.get(context,
							"api/community/read", null)).toString();
					// The cast expects the life data to be a JSON object; anything else throws, is
					// caught, and sends 2.
					JSONObject life = (JSONObject) JsonRequestHelper.data(JsonRequestHelper.get(
							context, "api/community/life", null));
					result.groups = maps(life.getJSONArray("groups"));
					// children runs parallel to groups: entry i holds the items built from the
					// i-th array under "children".
					result.children = new ArrayList<List<Map<String, String>>>();
					JSONArray children = life.getJSONArray("children");
					for (int i = 0; i < children.length(); i++) {
						result.children.add(maps(children.getJSONArray(i)));
					}
					handler.sendMessage(Message.obtain(handler, 4, result));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Turns each object in the array into a string map. getString turns every value into text, so
	 * {"id":3} gives "3".
	 */
	private static List<Map<String, String>> maps(JSONArray array) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = item.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, item.getString(key));
			}
			list.add(map);
		}
		return list;
	}
}
