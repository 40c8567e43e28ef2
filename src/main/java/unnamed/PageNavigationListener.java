package unnamed;

import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.view.ThreadDetailListView;

class PageNavigationListener implements ThreadDetailListView.OnPageNavigationListener {

	final ThreadDetailController controller;

	PageNavigationListener(ThreadDetailController controller) {
		this.controller = controller;
	}

	/**
	 * Set by checkPageInfo. The other methods read it only after checkPageInfo returns true.
	 */
	private PageInfo pageInfo;

	@Override
	public void onPrevPage() {
		if (checkPageInfo()) {
			// This tests pageNum itself, not the page number inside postDetail.
			if ("1".equals(controller.pageNum)) {
				controller.showShortToast(R.string.already_page_1);
				controller.listView.finishPageLoad();
			} else {
				controller.pageNum = "" + (Integer.parseInt(controller.pageNum) - 1);
				if (controller.floorAscending){
					controller.loadThread(controller.pageJumpHandler, true);
				}else{
					controller.loadThread(controller.pageJumpHandler, false);// 加载上一页
				}
				// With postDetail cleared, a navigation tap before the reply arrives triggers a
				// reload in checkPageInfo.
				controller.postDetail = null;
				controller.listView.selectPage(0, true);
				controller.loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNextPage() {
		if (checkPageInfo()) {
			// The last page is found by string match with getTotalPage, e.g. "5" equals "5", so
			// both must use the same format. An empty total counts as a single page, as in
			// onJumpPage.
			if (controller.pageNum.equals(pageInfo.getTotalPage())
					|| "".equals(pageInfo.getTotalPage())) {
				controller.showShortToast(R.string.no_next_page);
				controller.listView.finishPageLoad();
			} else {
				controller.pageNum = "" + (Integer.parseInt(controller.pageNum) + 1);
				if (controller.floorAscending){
					controller.loadThread(controller.pageJumpHandler, true);
				}else{
					controller.loadThread(controller.pageJumpHandler, false);
				}
				controller.listView.selectPage(0, true);
				controller.loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onJumpPage() {
		if (checkPageInfo()) {
			// An empty total page count is treated as a single page.
			if ("".equals(pageInfo.getTotalPage())) {
				controller.showShortToast(R.string.current_only_1page);
				controller.listView.finishPageLoad();
			} else {
				controller.showPageJump();
			}
		}
	}

	/**
	 * Returns true only when data with page info is loaded. With no data it reloads through
	 * pageJumpHandler, in the current floor order. Every false path calls finishPageLoad.
	 */
	public boolean checkPageInfo() {
		boolean isOk = false;
		if (controller.postDetail == null) {
			controller.loadThread(controller.pageJumpHandler, controller.floorAscending);
			controller.listView.finishPageLoad();
		} else {
			pageInfo = controller.postDetail.getPageinfo();
			if (pageInfo != null) {
				isOk = true;
			} else {
				controller.showShortToast(R.string.page_error);
				controller.listView.finishPageLoad();
			}
		}
		return isOk;
	}

}
