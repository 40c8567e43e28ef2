/*
 * Fetches one page of home focus threads of a given type through a shared instance. It turns the
 * response into posts data that includes read marks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 首页焦点帖子（type 为 new、hot、reply、digest、pic），按页读取。
 * 结果：1 开始（加载更多时不发），4 PostsDataBean，2 网络错误，7 出错，5 没有帖子。
 */
public class ForumPostsLoader {
	/**
	 * Shared instance; init must set the context before load.
	 */
	private static ForumPostsLoader instance = new ForumPostsLoader();
	private Context context;

	public static ForumPostsLoader getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void load(Handler handler, String type, String page, boolean isLoadMore) {
		// When loading more pages the 1 message is skipped, so no loading layer covers a list that
		// is already on screen.
		if (!isLoadMore) {
			handler.sendEmptyMessage(1);
		}
		new JsonRequestHelper.Call(context, handler, "api/threads/focus") {
			@Override
			Object parse(Object data) throws Exception {
				// 已读标记与 ForumFragment 点开帖子时记下的键一致
				return PostsLoader.postsData(context, data, UrlConfig.getCid());
			}
		}.param("type", type).param("page", page).codes(2, 7, 7, 7, 5).start();
	}
}
