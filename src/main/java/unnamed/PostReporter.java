/*
 * Posts a report for thread tid with a reason. Message 1 is sent right away on the caller's
 * thread, and the background request then parses the server's msg string as the success payload,
 * with codes mapping the failure kinds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

/**
 * 举报帖子。
 * 结果：1 发送中，4 成功（String），2 网络错误，6 数据错误，7 服务器提示（String），16 未登录。
 */
public class PostReporter {

	public void report(Handler handler, Context context, String tid, String reason) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/report") {
			@Override
			Object parse(Object data) throws Exception {
				return ((JSONObject) data).getString("msg");
			}
		}.param("tid", tid).param("reason", reason).post().codes(2, 6, 7, 16, 6).start();
	}
}
