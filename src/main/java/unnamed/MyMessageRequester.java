/*
 * Requests the user's reply notices and system messages page by page, plus unread counts, each
 * through a Call on its own thread. Code 1 goes out before the worker thread starts.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.MyThreadsMsgBean;
import com.torvivex.client.bean.NoticeNumBean;
import com.torvivex.client.bean.SystemMsgsBean;

/**
 * 我的消息：回帖提醒、系统消息（分页），以及未读数。
 * 消息的结果：1 开始，4 MyThreadsMsgBean 或 SystemMsgsBean，8 没有消息，2 数据错误，5 网络错误，
 * 6 服务器提示（String），16 未登录。
 */
public class MyMessageRequester {
	private Context context;

	public MyMessageRequester(Context context) {
		this.context = context;
	}

	public void loadThreadMessages(Handler handler, String page) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/my/replies") {
			@Override
			Object parse(Object data) throws Exception {
				MyThreadsMsgBean bean = JsonRequestHelper.bean(data, MyThreadsMsgBean.class);
				// A page with no entries becomes null, which Call sends as code 8 instead of 4.
				return bean.getMyThreadsMsgBean().size() < 1 ? null : bean;
			}
		}.param("page", page).codes(5, 2, 6, 16, 8).start();
	}

	public void loadSystemMessages(Handler handler, String page) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/my/system") {
			@Override
			Object parse(Object data) throws Exception {
				SystemMsgsBean bean = JsonRequestHelper.bean(data, SystemMsgsBean.class);
				return bean.getSystemMsgsBean().size() < 1 ? null : bean;
			}
		}.param("page", page).codes(5, 2, 6, 16, 8).start();
	}

	/**
	 * 未读数：4 NoticeNumBean，未登录 16，其它失败 2
	 */
	public static void request(Context context, Handler handler) {
		// Every failure other than not-logged-in maps to 2, so the handler can only tell success,
		// login needed and anything else apart.
		new JsonRequestHelper.BeanCall(context, handler, "api/my/counts", NoticeNumBean.class)
				.codes(2, 2, 2, 16, 2).start();
	}
}
