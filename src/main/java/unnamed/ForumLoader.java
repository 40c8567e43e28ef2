/*
 * Fetches the flat forum tree used to pick a forum when posting. Unlike ForumListApi it sends no
 * start message 1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.HomeChildren;

import java.util.List;

/**
 * 发帖时选择版块用的扁平版块树（分区、版块、子版块和主题分类，node 为层级）。
 * 结果与版块列表相同：4 List&lt;HomeChildren&gt;，2 网络错误，5 服务器提示（String），6 数据错误，4104 没有版块。
 */
public class ForumLoader {
	private Context context;

	public ForumLoader(Context context) {
		this.context = context;
	}

	public void load(Handler handler) {
		new JsonRequestHelper.Call(context, handler, "api/forums/flat") {
			@Override
			Object parse(Object data) throws Exception {
				List<HomeChildren> list = JsonRequestHelper.list(data, HomeChildren.class);
				// An empty list becomes null, the same "nothing" result ForumListApi gives for no
				// groups.
				return list.size() < 1 ? null : list;
			}
		}.codes(2, 6, 5, 5, 4104).start();
	}
}
