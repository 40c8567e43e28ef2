/*
 * Reads the locally cached read threads on a new thread and sends them to the handler as a list.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹：本地缓存里最近看过的帖子（列表页点开帖子时以 "read" 类型记下的 PostsBean），最新的在前。
 * 结果：1 开始，4 List&lt;PostsBean&gt;，6 没有记录，2 出错。
 */
public class MyTracksRequest {
	private Context context;

	public MyTracksRequest(Context context) {
		this.context = context;
	}

	public void load(final Handler handler) {
		handler.sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					List<PostsBean> posts = new ArrayList<PostsBean>();
					// The order is the one CacheStore.list returns; entries whose JSON does not
					// parse are skipped rather than failing the whole load.
					for (CacheBean bean : CacheStore.list(context, "read")) {
						PostsBean post = JsonParser.fromJson(bean.getJsonData(), PostsBean.class);
						if (post != null) {
							posts.add(post);
						}
					}
					// If every entry fails to parse, the result is code 6, the same as having no
					// records.
					if (posts.size() < 1) {
						handler.sendEmptyMessage(6);
					} else {
						handler.sendMessage(Message.obtain(handler, 4, posts));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
