/*
 * Fetches one page of the user's own threads through a BeanCall, sending 1 first and the parsed
 * bean with 4.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.MyThreadDataBean;

/**
 * 我发的帖子，分页。
 * 结果：1 开始，4 MyThreadDataBean（可能为空列表），2 数据错误，5 网络错误，6 服务器提示（String），16 未登录。
 */
public class MyPostsRequest {
	private Context context;

	public MyPostsRequest(Context context) {
		this.context = context;
	}

	public void loadPage(Handler handler, String page) {
		handler.sendEmptyMessage(1);
		// The empty code 7 is never sent, since bean throws rather than returning null, which
		// gives code 2.
		new JsonRequestHelper.BeanCall(context, handler, "api/my/threads", MyThreadDataBean.class)
				.param("page", page).codes(5, 2, 6, 16, 7).start();
	}
}
