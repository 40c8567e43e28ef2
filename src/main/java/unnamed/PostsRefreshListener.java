/*
 * Pull-to-refresh for the thread list: it sets up the shared PostsLoader again with the page's
 * context and fid, loads page "1" for the page's typeId, and sends the reply to refreshHandler.
 * page.page is left unchanged here.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 帖子列表的下拉刷新：重新读取第一页，结果交给 refreshHandler
 */
class PostsRefreshListener implements PullToRefreshPostsListView.OnRefreshListener {
	final PostListPage page;

	PostsRefreshListener(PostListPage page) {
		this.page = page;
	}

	@Override
	public void onRefresh() {
		PostsLoader loader = PostsLoader.getInstance();
		loader.init(page.context, page.fid);
		loader.load(page.refreshHandler, "1", page.typeId);
	}
}
