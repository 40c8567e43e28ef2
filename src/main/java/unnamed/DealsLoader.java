/*
 * Both calls use the same plaza list URL with gid; search adds a keyword and treats an empty list
 * as its own outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PlazaListBean;

/**
 * 生活信息列表（按分类 id）和搜索，地址为 UrlConfig.getUrl("plazaListPath")。
 * 列表的结果：261 PlazaListBean，2 失败。搜索的结果：517 PlazaListBean，514 没有结果，2 失败。
 */
public class DealsLoader {
	private Context context;

	public DealsLoader(Context context) {
		this.context = context;
	}

	public void loadDeals(Handler handler, String plateId) {
		new JsonRequestHelper.BeanCall(context, handler, UrlConfig.getUrl("plazaListPath"),
				PlazaListBean.class).param("gid", plateId).codes(2, 2, 2, 2, 2).success(261)
				.start();
	}

	public void searchDeals(Handler handler, String plateId, String keyword) {
		new JsonRequestHelper.Call(context, handler, UrlConfig.getUrl("plazaListPath")) {
			@Override
			Object parse(Object data) throws Exception {
				PlazaListBean list = JsonRequestHelper.bean(data, PlazaListBean.class);
				// A null or empty list returns null, which gives 514 (no results) instead of
				// success 517.
				return list.getData() == null || list.getData().size() < 1 ? null : list;
			}
		}.param("gid", plateId).param("keyword", keyword).codes(2, 2, 2, 2, 514).success(517)
				.start();
	}
}
