/*
 * Fetches one system notice by id through a BeanCall; code 1 goes out before the worker thread
 * starts.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.NoticeBean;

/**
 * 一条系统消息的内容。
 * 结果：1 开始，4 NoticeBean，5 网络错误，6 数据错误，7 服务器提示（String）。
 */
public class NoticeLoader {
	private Context context;

	public NoticeLoader(Context context) {
		this.context = context;
	}

	public void load(Handler handler, String id) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.BeanCall(context, handler, "api/notice", NoticeBean.class)
				.param("id", id).codes(5, 6, 7, 7, 6).start();
	}
}
