/*
 * Load-more handler for search results: it asks the search loader for the page after nowPage, or
 * marks the list as having no more data and shows a toast.
 */
package unnamed;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 搜索结果的加载更多：还有下一页时搜索下一页，结果交给 loadMoreHandler
 */
class SearchLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener {
	final SearchPage page;

	SearchLoadMoreListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		// 已是最后一页时不再请求（最后一页之后的空页只得到 SearchLoadMoreHandler 的一个提示）
		if (page.threadData == null || Integer.parseInt(page.nowPage) >= Integer
				.parseInt(page.threadData.getPageInfo().getTotalPage())) {
			page.resultList.onNoMoreData();
			page.showShortToast(R.string.load_over);
			return;
		}
		page.searchLoader.search(page.loadMoreHandler, page.keyword,
				String.valueOf(Integer.parseInt(page.nowPage) + 1));
	}
}
