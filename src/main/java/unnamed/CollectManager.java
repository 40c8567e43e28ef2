/*
 * Favorite requests built on JsonRequestHelper.Call. Forum and thread favorites share add, which
 * differs only in the type parameter. deleteFavorites sends the ids joined by commas. init must
 * set the context before any call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 收藏版块、收藏帖子、取消收藏。
 * 收藏的结果：1 开始，4 成功（String），5 网络错误，6 数据错误，7 服务器提示（String），16 未登录。
 * 取消收藏的结果：1 开始，4100 成功（String），4101 网络错误，4102 数据错误，4103 服务器提示（String），16 未登录。
 */
public class CollectManager {
	private static CollectManager instance = new CollectManager();
	private Context context;

	public static CollectManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void addFavorite(Handler handler, String fid) {
		add(handler, "forum", fid);
	}

	public void collect(Handler handler, String tid) {
		add(handler, "thread", tid);
	}

	private void add(Handler handler, String type, String id) {
		// 1 is sent right away on the caller's thread, before the request starts.
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/fav/add") {
			@Override
			Object parse(Object data) throws Exception {
				// The server's msg string becomes the result delivered with the success code.
				return ((JSONObject) data).getString("msg");
			}
		}.param("type", type).param("id", id).post().codes(5, 6, 7, 16, 6).start();
	}

	public void deleteFavorites(Handler handler, List<String> favIds) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/fav/delete") {
			@Override
			Object parse(Object data) throws Exception {
				return ((JSONObject) data).getString("msg");
			}
		}.param("favids", TextUtils.join(",", favIds)).post().codes(4101, 4102, 4103, 16, 4102)
				.success(4100).start();
	}
}
