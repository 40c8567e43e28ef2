/*
 * Pull-to-refresh trigger for the picture list. It reloads page 1 of the selected category through
 * fetchPicList with loadNextPage false, so start message 1 is sent, and the reply goes to
 * refreshHandler.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 图片列表的下拉刷新：重新读取当前分类的第一页，结果交给 refreshHandler
 */
class PicRefreshListener implements PullToRefreshPostsListView.OnRefreshListener {
	final PicListPage page;

	PicRefreshListener(PicListPage page) {
		this.page = page;
	}

	@Override
	public void onRefresh() {
		// 与 PicListPage.onClick 相同：第二个按钮对应 firstType
		String cid = page.secondRadio.isChecked() ? page.firstType : page.secondType;
		page.fetchPicList(cid, 1, page.refreshHandler, false);
	}
}
