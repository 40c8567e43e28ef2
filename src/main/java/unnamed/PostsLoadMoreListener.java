/*
 * Load-more for a forum's thread list. It advances page.page and asks PostsLoader for that page
 * while it is within totalPage. Otherwise it marks the list as having no more data and shows a
 * toast.
 */
package unnamed;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 帖子列表的加载更多：还有下一页时读取下一页，结果交给 pageHandler
 */
class PostsLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener {
	final PostListPage page;

	PostsLoadMoreListener(PostListPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		int nextPage = Integer.parseInt(page.page) + 1;
		// For example, page "3" with totalPage "3" gives 4 > 3, so no request is made. page.page
		// is advanced before the request is sent.
		if (nextPage <= Integer.parseInt(page.postsData.getPageinfo().getTotalPage())) {
			page.page = String.valueOf(nextPage);
			PostsLoader loader = PostsLoader.getInstance();
			// The loader is a singleton that keeps the last fid set by any caller, so it is set up
			// again before each load.
			loader.init(page.context, page.fid);
			loader.load(page.pageHandler, page.page, page.typeId);
		} else {
			page.postsListView.onNoMoreData();
			page.showShortToast(R.string.load_over);
		}
	}
}
