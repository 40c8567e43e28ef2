/*
 * Fetches RSS article lists and single articles through JsonRequestHelper calls; list items get a
 * read flag from the local cache, and detail results are stamped with the article id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.RSSDetailBean;
import com.torvivex.client.bean.RSSListBean;

import java.util.List;

/**
 * 订阅号（RSS）的文章列表和文章详情。
 * 列表的结果：1 开始，4 List&lt;RSSListBean&gt;，5 没有文章，2 失败。
 * 详情的结果（arg1 为文章 id）：1 开始，4 RSSDetailBean，2 失败。
 */
public class RssLoader {
	private Context context;

	public RssLoader(Context context) {
		this.context = context;
	}

	/**
	 * @param plateId 订阅号的标记，读过的文章在缓存里记为 plateId + 文章 id
	 */
	public void loadList(Handler handler, String rssId, final String plateId) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/rss/list") {
			@Override
			Object parse(Object data) throws Exception {
				List<RSSListBean> list = JsonRequestHelper.list(data, RSSListBean.class);
				for (RSSListBean bean : list) {
					// For example, plate "a" and article id "12" look up the cache key "a12"; any
					// entry found, whatever its value, marks the article read.
					bean.setIsRead(CacheStore.find(context, plateId + bean.getId()) != null);
				}
				// An empty list becomes null, which is reported as the empty code 5.
				return list.size() < 1 ? null : list;
			}
		}.param("id", rssId).param("mark", plateId).codes(2, 2, 2, 2, 5).start();
	}

	public void loadDetail(Handler handler, String itemId, String forumId) {
		// BeanCall parses the response straight into RSSDetailBean, and Integer.valueOf throws for
		// a non-numeric itemId before anything is sent.
		JsonRequestHelper.Call call = new JsonRequestHelper.BeanCall(context, handler,
				"api/rss/detail", RSSDetailBean.class).param("id", itemId).param("mark", forumId)
				.codes(2, 2, 2, 2, 2).stamp(Integer.valueOf(itemId));
		// The start message goes through the call itself, so it carries the same stamp as the
		// result.
		call.send(1, null);
		call.start();
	}
}
