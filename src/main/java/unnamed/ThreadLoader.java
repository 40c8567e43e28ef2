/*
 * Requests one page of a thread's floors from api/thread, ascending or descending, and posts
 * results to the handler tagged with the caller's stamp. The public methods differ only in the
 * order parameter they pass to load.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PostDetialListBean;

/**
 * 帖子详情的一页（楼层按正序或倒序）。每条结果的 arg1 为请求时给的 stamp，页面据此丢弃过时的结果；
 * cancel 之后不再发任何结果。
 * 结果：1 开始，4 PostDetialListBean，2 没有楼层，5 网络错误，6 服务器提示（String），7 数据错误。
 */
public class ThreadLoader {
	private Context context;
	private String tid;
	private Handler handler;
	private JsonRequestHelper.Call call;

	public ThreadLoader(Context context, String tid, Handler handler) {
		this.context = context;
		this.tid = tid;
		this.handler = handler;
	}

	public void loadPage(int stamp, String page) {
		load(stamp, page, "asc");
	}

	public void loadPageReversed(int stamp, String page) {
		load(stamp, page, "desc");
	}

	public void cancel(boolean mayInterrupt) {
		if (call != null) {
			call.cancelled = true;
		}
	}

	private void load(int stamp, String page, String order) {
		// Each load replaces call, so cancel reaches only the latest request. An earlier one still
		// in flight can no longer be flagged from here.
		call = new JsonRequestHelper.Call(context, handler, "api/thread") {
			@Override
			Object parse(Object data) throws Exception {
				PostDetialListBean bean = JsonRequestHelper.bean(data, PostDetialListBean.class);
				// A missing or empty floor list parses to null instead of a bean.
				if (bean.getForummsginfo() == null || bean.getForummsginfo().size() < 1) {
					return null;
				}
				return bean;
			}
		}.param("tid", tid).param("page", page).param("order", order).codes(5, 7, 6, 6, 2)
				.stamp(stamp);
		// Sends the start code before the request thread begins.
		call.send(1, null);
		call.start();
	}
}
