/*
 * Restarts the search at page "1" with the page's current keyword, sending results to the refresh
 * handler rather than the load-more one.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 搜索结果的下拉刷新：重新搜索第一页，结果交给 refreshHandler
 */
class SearchRefreshListener implements PullToRefreshPostsListView.OnRefreshListener {
	final SearchPage page;

	SearchRefreshListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onRefresh() {
		page.searchLoader.search(page.refreshHandler, page.keyword, "1");
	}
}
