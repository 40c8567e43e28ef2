/*
 * Starts a paged fetch of the picture square list for a category id and tags every reply with the
 * caller's request counter, so the page can drop stale replies. setContext must run before
 * loadPicList.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.SquarePicListBean;

/**
 * 图片广场（囧图、萌图）的列表，按分类 id 分页。结果的 arg1 为请求计数，页面只处理最近一次请求的结果。
 * 结果：1 开始（加载下一页时不发），4 SquarePicListBean，2 失败。
 */
public class PicListService {
	private static PicListService instance = new PicListService();
	private Context context;

	public static PicListService getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void loadPicList(Handler handler, String cid, int page, int requestCounter,
			boolean loadNextPage) {
		// Every failure kind maps to code 2, and stamp copies requestCounter into arg1 of each
		// message.
		JsonRequestHelper.Call call = new JsonRequestHelper.BeanCall(context, handler, "api/pics",
				SquarePicListBean.class).param("cid", cid).param("page", String.valueOf(page))
				.codes(2, 2, 2, 2, 2).stamp(requestCounter);
		// Only a fresh load sends start message 1. A next-page load relies on the list footer
		// instead.
		if (!loadNextPage) {
			call.send(1, null);
		}
		call.start();
	}
}
