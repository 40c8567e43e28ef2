/*
 * Stores the forum list from ForumLoader on the posting view and sets themesLoaded, which gates
 * opening the forum menu. Every other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.HomeChildren;

import java.util.List;

/**
 * 发帖页的版块列表（ForumLoader 的结果）：4 读到版块列表，之后才能打开版块菜单
 */
class PostForumListHandler extends Handler {
	final PostMsgView page;

	PostForumListHandler(PostMsgView page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			// Unchecked cast: obj must be a List<HomeChildren>.
			page.themes = (List<HomeChildren>) msg.obj;
			page.themesLoaded = true;
		}
	}
}
