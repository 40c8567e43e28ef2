/*
 * Pull-direction listener for the thread list; the constructor and onPull do nothing, so direction
 * changes leave the page unchanged.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 帖子列表的拖动方向；列表页不随方向变化
 */
class PostsPullListener implements PullToRefreshPostsListView.OnPullListener {

	PostsPullListener(PostListPage page) {
	}

	@Override
	public void onPull(int direction) {
	}
}
