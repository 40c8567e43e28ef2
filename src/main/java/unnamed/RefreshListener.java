/*
 * On pull-to-refresh, resets the fragment's page to "1", takes the shared posts loader,
 * initialises it with the fragment's context and loads the key of the current type.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshRightListView;

/**
 * 首页帖子列表的下拉刷新：按当前类型重新读取第一页，结果交给 RefreshHandler
 */
class RefreshListener implements PullToRefreshRightListView.OnRefreshListener {
	final ForumFragment fragment;

	RefreshListener(ForumFragment ff) {
		fragment = ff;
	}

	@Override
	public void onRefresh() {
		fragment.currentPage = "1";
		fragment.postsLoader = ForumPostsLoader.getInstance();
		fragment.postsLoader.init(fragment.context);
		// The type key is looked up in typeKeys by currentType, and false is passed as the
		// loader's last flag.
		fragment.postsLoader.load(fragment.dataHandler, fragment.typeKeys.get(fragment.currentType),
				fragment.currentPage, false);
	}
}
