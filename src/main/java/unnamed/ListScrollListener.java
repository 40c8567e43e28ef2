/*
 * Hides the thread detail input as soon as the list starts moving.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * 帖子详情列表开始滚动时收起输入法和更多面板
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final ThreadDetailController controller;

	ListScrollListener(ThreadDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires for both touch scrolling and flings, once per state change rather than on every
		// scroll step.
		if (scrollState != SCROLL_STATE_IDLE) {
			controller.hideInput();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
