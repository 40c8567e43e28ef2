package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.FavDataBean;

/**
 * 我的收藏列表（版块或帖子，由地址决定），分页。
 * 结果：1 开始，4 FavDataBean（可能为空列表），5 网络错误，6 数据错误，8 服务器提示（String），16 未登录。
 */
public class FavoriteFetcher {
	private Context context;

	public FavoriteFetcher(Context context) {
		this.context = context;
	}

	/**
	 * @param url 收藏列表的地址（UrlConfig.getUrl("myFavForumPath") 或 "myFavThreadPath"）
	 */
	public void fetchFavs(Handler handler, String page, String url) {
		handler.sendEmptyMessage(1);
		// These codes match ForumListApi.loadFavoriteForums, so both favourite lists report
		// results the same way.
		new JsonRequestHelper.BeanCall(context, handler, url, FavDataBean.class).param("page", page)
				.codes(5, 6, 8, 16, 7).start();
	}
}
