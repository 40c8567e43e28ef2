/*
 * Treats the list's pull-to-refresh gesture as a step back one page, based on the page number the
 * server last reported.
 */
package unnamed;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.view.ThreadDetailListView;

class PrevPageListener implements ThreadDetailListView.OnRefreshListener {

	final ThreadDetailController outer;

	PrevPageListener(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void onRefresh() {
		if (outer.postDetail == null){
			return;
		}
		if ("1".equals(outer.postDetail.getPageinfo()
				.getNowPage())) {
			outer.showShortToast(R.string.already_page_1);
			outer.listView.onRefreshComplete();
		} else {
			// pageNum is decremented, e.g. "3" becomes "2". postDetail is then cleared, so this
			// listener returns at once until postDetail is set again.
			outer.pageNum = "" + (Integer.parseInt(outer.pageNum) - 1);
			if (outer.floorAscending){
				outer.loadThread(outer.prevPageHandler, true);
			}else{
				outer.loadThread(outer.prevPageHandler, false);// 加载上一页
			}
			outer.postDetail = null;
		}
	}
}
