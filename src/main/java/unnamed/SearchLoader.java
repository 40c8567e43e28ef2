/*
 * Runs a paged keyword search: it sends 1, then a BeanCall parses the response into
 * MyThreadDataBean and reports through the codes set here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.MyThreadDataBean;

/**
 * 按关键字搜索帖子，分页。
 * 结果：1 开始，4 MyThreadDataBean（可能为空列表），2 网络错误，6 数据错误，7 服务器提示（String）。
 */
public class SearchLoader {
	private Context context;

	public SearchLoader(Context context) {
		this.context = context;
	}

	public void search(Handler handler, String keyword, String page) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.BeanCall(context, handler, "api/search", MyThreadDataBean.class)
				.param("keyword", keyword).param("page", page).codes(2, 6, 7, 7, 8).start();
	}
}
