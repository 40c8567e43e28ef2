package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsDataBean;

/**
 * Handles PostsLoader results for load-more. The new page is appended after the items already
 * shown; on a failure the page counter goes back, so the next load-more asks for the same page.
 */
class PageLoadHandler extends Handler {

	final PostListPage page;

	PageLoadHandler(PostListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 4:
				PostsDataBean more = (PostsDataBean) msg.obj;
				// The new bean keeps the server's page info; the items already shown go in front
				// of its list. The cached root list is left as it was.
				more.getForumlist().addAll(0, page.postsData.getForumlist());
				page.postsData = more;
				page.page = more.getPageinfo().getNowPage();
				page.adapter.setItems(more.getForumlist());
				page.postsListView.resetLoadMoreFooter();
				break;
			case 2:
			case 5:
			case 6:
				// page holds a decimal string, and parseInt throws if it does not. "3" becomes
				// "2", so the next load-more asks for 3 again.
				page.page = String.valueOf(Integer.parseInt(page.page) - 1);
				page.postsListView.resetLoadMoreFooter();
				page.showShortToast(R.string.no_net_and_check);
				break;
			case 7:
				page.page = String.valueOf(Integer.parseInt(page.page) - 1);
				page.postsListView.resetLoadMoreFooter();
				// For code 7, obj must be a String.
				page.showShortToast((String) msg.obj);
				break;
			case 16:
				page.page = String.valueOf(Integer.parseInt(page.page) - 1);
				page.postsListView.resetLoadMoreFooter();
				// Code 16 rolls the page back the same way and asks the user to log in.
				page.showShortToast(R.string.login_tip);
				break;
			default:
				break;
		}
	}

}
