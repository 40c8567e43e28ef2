/*
 * Requests the grouped forum list and the user's favourite forums. Both requests parse the same
 * way, turning a response with no groups into a null result. Only the first load and the
 * favourites request send the start message 1; a pull-to-refresh sends the request alone.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CatAndForumList;

/**
 * 论坛版块列表（按分区）和我收藏的版块。
 * 版块列表的结果：1 开始，4 CatAndForumList，2 网络错误，5 服务器提示（String），6 数据错误，4104 没有版块。
 * 收藏版块的结果：1 开始，4 CatAndForumList，5 网络错误，6 数据错误，7 没有收藏，8 服务器提示（String），16 未登录。
 */
public class ForumListApi {
	private Context context;

	public ForumListApi(Context context) {
		this.context = context;
	}

	public void loadForumList(Handler handler) {
		handler.sendEmptyMessage(1);
		// A first load is just the start message followed by the same request a refresh makes.
		refreshForumList(handler);
	}

	/**
	 * 下拉刷新：不显示加载层
	 */
	public void refreshForumList(Handler handler) {
		new JsonRequestHelper.Call(context, handler, "api/forums") {
			@Override
			Object parse(Object data) throws Exception {
				return forums(data);
			}
		}.codes(2, 6, 5, 5, 4104).start();
	}

	public void loadFavoriteForums(Handler handler, String page) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/forums/fav") {
			@Override
			Object parse(Object data) throws Exception {
				return forums(data);
			}
		}.param("page", page).codes(5, 6, 8, 16, 7).start();
	}

	/**
	 * 没有分区时返回 null
	 */
	private static CatAndForumList forums(Object data) throws Exception {
		CatAndForumList list = JsonRequestHelper.bean(data, CatAndForumList.class);
		// A missing group list and an empty one are both turned into null, so both requests treat
		// "no groups" the same way.
		return list.getGroup() == null || list.getGroup().size() < 1 ? null : list;
	}
}
