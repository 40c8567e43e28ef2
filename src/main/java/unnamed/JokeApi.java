/*
 * Requests one page of jokes of a given type and delivers it as a parsed Page bean.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

/**
 * 笑话列表，按类型分页。结果：1 开始，4 JokeApi.Page，2 失败。
 */
public class JokeApi {
	private Context context;

	/**
	 * 一页笑话及页码
	 */
	static class Page {
		/**
		 * Filled by parsing the response into this class, so the field names must match the
		 * server's keys.
		 */
		List<JokeDetailBean> data;
		int nowPage;
		int totalPage;
	}

	public JokeApi(Context context) {
		this.context = context;
	}

	public void loadJokes(Handler handler, int page, String jokeType) {
		handler.sendEmptyMessage(1);
		// All five result codes are 2; the int page number is sent as a string parameter.
		new JsonRequestHelper.BeanCall(context, handler, "api/jokes", Page.class)
				.param("type", jokeType).param("page", String.valueOf(page)).codes(2, 2, 2, 2, 2)
				.start();
	}
}
