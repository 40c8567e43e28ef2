/*
 * Pull-to-refresh and reload both call the same loadList with the page's rss id and plate id, so
 * their results reach refreshHandler in the same way.
 */
package unnamed;

import com.torvivex.client.view.TorvivexListView;

/**
 * 文章列表的下拉刷新和点击重新加载：重新读取列表，结果交给 refreshHandler
 */
class RssListRefreshListener implements TorvivexListView.RefreshListener {
	final RssListPage page;

	RssListRefreshListener(RssListPage page) {
		this.page = page;
	}

	@Override
	public void onRefresh() {
		page.loader.loadList(page.refreshHandler, page.rssId, page.plateId);
	}

	@Override
	public void onReload() {
		page.loader.loadList(page.refreshHandler, page.rssId, page.plateId);
	}
}
