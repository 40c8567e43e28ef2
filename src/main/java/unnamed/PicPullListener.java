/*
 * Pull-direction listener for the picture list; the constructor and onPull do nothing, so
 * direction changes leave the page unchanged.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 图片列表的拖动方向；图片列表页不随方向变化
 */
class PicPullListener implements PullToRefreshPostsListView.OnPullListener {

	PicPullListener(PicListPage page) {
	}

	@Override
	public void onPull(int direction) {
	}
}
