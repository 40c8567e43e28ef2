package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 搜索结果的加载更多：搜索下一页，结果交给 loadMoreHandler
 */
class SearchLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener {
	final SearchPage page;

	SearchLoadMoreListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.searchLoader.search(page.loadMoreHandler, page.keyword,
				String.valueOf(Integer.parseInt(page.nowPage) + 1));
	}
}
