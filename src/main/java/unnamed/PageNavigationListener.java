package unnamed;

import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.view.ThreadDetailListView;

class PageNavigationListener implements ThreadDetailListView.OnPageNavigationListener {

	final ThreadDetailController outer;

	PageNavigationListener(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	/**
	 * Set by checkPageInfo. The other methods read it only after checkPageInfo returns true.
	 */
	private PageInfo pageInfo;

	@Override
	public void onPrevPage() {
		if (checkPageInfo()) {
			// This tests pageNum itself, not the page number inside postDetail.
			if ("1".equals(outer.pageNum)) {
				outer.showShortToast(R.string.already_page_1);
				outer.listView.finishPageLoad();
			} else {
				outer.pageNum = "" + (Integer.parseInt(outer.pageNum) - 1);
				if (outer.floorAscending){
					outer.loadThread(outer.pageJumpHandler, true);
				}else{
					outer.loadThread(outer.pageJumpHandler, false);// 加载上一页
				}
				// With postDetail cleared, a navigation tap before the reply arrives triggers a
				// reload in checkPageInfo.
				outer.postDetail = null;
				outer.listView.selectPage(0, true);
				outer.loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNextPage() {
		if (checkPageInfo()) {
			// The last page is found by string match with getTotalPage, e.g. "5" equals "5", so
			// both must use the same format. An empty total counts as a single page, as in
			// onJumpPage.
			if (outer.pageNum.equals(pageInfo.getTotalPage())
					|| "".equals(pageInfo.getTotalPage())) {
				outer.showShortToast(R.string.no_next_page);
				outer.listView.finishPageLoad();
			} else {
				outer.pageNum = "" + (Integer.parseInt(outer.pageNum) + 1);
				if (outer.floorAscending){
					outer.loadThread(outer.pageJumpHandler, true);
				}else{
					outer.loadThread(outer.pageJumpHandler, false);
				}
				outer.listView.selectPage(0, true);
				outer.loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onJumpPage() {
		if (checkPageInfo()) {
			// An empty total page count is treated as a single page.
			if ("".equals(pageInfo.getTotalPage())) {
				outer.showShortToast(R.string.current_only_1page);
				outer.listView.finishPageLoad();
			} else {
				outer.showPageJump();
			}
		}
	}

	/**
	 * Returns true only when data with page info is loaded. With no data it reloads through
	 * pageJumpHandler, in the current floor order. Every false path calls finishPageLoad.
	 */
	public boolean checkPageInfo() {
		boolean isOk = false;
		if (outer.postDetail == null) {
			outer.loadThread(outer.pageJumpHandler, outer.floorAscending);
			outer.listView.finishPageLoad();
		} else {
			pageInfo = outer.postDetail.getPageinfo();
			if (pageInfo != null) {
				isOk = true;
			} else {
				outer.showShortToast(R.string.page_error);
				outer.listView.finishPageLoad();
			}
		}
		return isOk;
	}

}
