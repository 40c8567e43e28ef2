/*
 * Handles refresh results for the article list: every outcome first calls finishLoad so the pull
 * header resets, then 4 swaps in the new list while 2 or 5 only show a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.RSSListBean;

import java.util.List;

/**
 * 订阅号文章列表下拉刷新的结果：成功时换上新列表，失败时保留原来的列表
 */
class RssListRefreshHandler extends Handler {
	final RssListPage owner;

	RssListRefreshHandler(RssListPage rssListPage) {
		owner = rssListPage;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			owner.listView.finishLoad();
			// The new list is kept on the page and also handed to the adapter.
			owner.rssList = (List<RSSListBean>) msg.obj;
			owner.adapter.setItems(owner.rssList);
			break;
		case 2:
			owner.listView.finishLoad();
			owner.showShortToast(R.string.refresh_failure);
			break;
		case 5:
			owner.listView.finishLoad();
			owner.showShortToast(R.string.load_empty_data);
			break;
		default:
			break;
		}
	}
}
