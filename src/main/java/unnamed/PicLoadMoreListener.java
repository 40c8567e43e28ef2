/*
 * Asks for the page after the one in page.picListBean for the selected category, with loadNextPage
 * true, so no start message is sent and the reply goes to pageHandler.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 图片列表的加载更多：读取当前分类的下一页，结果交给 pageHandler
 */
class PicLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener {
	final PicListPage page;

	PicLoadMoreListener(PicListPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		String cid = page.secondRadio.isChecked() ? page.firstType : page.secondType;
		// For example, nowPage "3" requests page 4. parseInt throws if nowPage is not numeric.
		int nextPage = Integer.parseInt(page.picListBean.getNowPage()) + 1;
		page.fetchPicList(cid, nextPage, page.pageHandler, true);
	}
}
