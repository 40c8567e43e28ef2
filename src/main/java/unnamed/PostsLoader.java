/*
 * Singleton that fetches a forum's thread list. init sets the context and fid for later loads, and
 * load sends 1 and then a background request whose parse builds a PostsDataBean through postsData.
 * Result codes are set by codes().
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版块的帖子列表，按页和主题分类读取。
 * 结果：1 开始，4 PostsDataBean，5 网络错误，6 数据错误，7 服务器提示（String），16 未登录。
 */
public class PostsLoader {
	private static PostsLoader instance = new PostsLoader();
	private Context context;
	/**
	 * Shared by all callers: the last init applies to every later load.
	 */
	private String fid;

	public static PostsLoader getInstance() {
		return instance;
	}

	public void init(Context context, String fid) {
		this.context = context;
		this.fid = fid;
	}

	/**
	 * @param typeId 主题分类，null 或 "" 为全部
	 */
	public void load(Handler handler, String page, String typeId) {
		// Sent immediately on the calling thread, before the request starts.
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/threads") {
			@Override
			Object parse(Object data) throws Exception {
				return postsData(context, data, UrlConfig.getBaseUrl());
			}
		}.param("fid", fid).param("page", page).param("typeid", typeId == null ? "" : typeId)
				.codes(5, 6, 7, 16, 4).start();
	}

	/**
	 * 把帖子列表读成 PostsDataBean，forumlist 每项为 {"pb": PostsBean, "isClick": 是否读过}。
	 * 读过的帖子在缓存里记为 readKey + "tid=" + tid（列表页点开帖子时记下）。
	 */
	static PostsDataBean postsData(Context context, Object data, String readKey) throws Exception {
		// Top-level fields are mapped by bean. forumlist is then replaced with the list of maps
		// built below.
		PostsDataBean bean = JsonRequestHelper.bean(data, PostsDataBean.class);
		JSONArray list = ((JSONObject) data).getJSONArray("forumlist");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// An empty forumlist gives an empty list, and a missing forumlist key throws
		// JSONException.
		for (int i = 0; i < list.length(); i++) {
			PostsBean pb = JsonRequestHelper.bean(list.get(i), PostsBean.class);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("pb", pb);
			// For example, readKey "K" and tid 42 look up "Ktid=42". Any non-null cache entry
			// marks the thread as read. load passes the base URL as readKey.
			item.put("isClick", CacheStore.find(context, readKey + "tid=" + pb.getTid()) != null);
			items.add(item);
		}
		bean.setForumlist(items);
		return bean;
	}
}
