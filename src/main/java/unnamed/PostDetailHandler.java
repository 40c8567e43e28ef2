/*
 * Applies the results of a thread-page load to ThreadDetailController. Each message carries in
 * arg1 the request time it belongs to, and only messages matching the controller's current
 * requestTime are handled. Success (code 4) stores the page bean and builds or refreshes the
 * adapter and page number. The empty code (2) and failure codes (5, 7) show the click-to-refresh
 * views when nothing is loaded yet, or just a toast while an earlier page is still shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostDetialListBean;

class PostDetailHandler extends Handler {

	final ThreadDetailController outer;

	PostDetailHandler(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages from an older request carry a different arg1 and are dropped, so a slow earlier
		// response cannot overwrite a newer page.
		if (outer.requestTime != message.arg1)
			return;
		switch (message.what) {
		default:
			break;

		case 1: // '\001'
			outer.showLoading();
			break;

		case 2: // '\002'
			outer.hideLoading();
			if (outer.postDetail == null) {
				outer.clickToRefreshView.setVisibility(View.VISIBLE);
				outer.clickToRefreshTextView.setVisibility(View.VISIBLE);
				outer.clickToRefreshView
						.setText(R.string.no_data_and_click);
				outer.clickToRefreshTextView
						.setText(R.string.load_empty_data);
				outer.navMode = 0;
			} else {
				outer.showShortToast(R.string.no_data);
			}
			outer.loadingBar.setVisibility(View.GONE);
			break;

		case 7: // '\007'
			outer.hideLoading();
			outer.loadingBar.setVisibility(View.GONE);
			if (outer.postDetail == null) {
				outer.clickToRefreshView.setVisibility(View.VISIBLE);
				outer.clickToRefreshTextView.setVisibility(View.VISIBLE);
				outer.clickToRefreshView
						.setText(R.string.no_data_and_click);
				outer.clickToRefreshTextView
						.setText(R.string.load_error_tv);
				outer.navMode = 0;
			} else {
				outer.showShortToast(R.string.no_net_and_check);
			}
			break;

		case 4: // '\004'
			outer.loadingBar.setVisibility(View.GONE);
			outer.listView.setVisibility(View.VISIBLE);
			outer.postDetail = (PostDetialListBean) message.obj;
			if (outer.postDetail != null) {
				// Only the first successful load takes the share title, from the first entry of
				// getForummsginfo, so that list must be non-empty here.
				if (outer.firstLoad) {
					String tmp = outer.postDetail.getForummsginfo()
							.get(0).getTitle();
					outer.shareTitle = tmp;
					outer.firstLoad = false;
					if (tmp != null&&!"".equals(tmp)) {
						outer.shareTitle = tmp;
					}
				}
				outer.hideLoading();
				// pageNum follows the server's current page, and the page navigation listeners
				// compare and step from it; e.g. a reported "4" makes the next-page action load
				// "5".
				outer.pageNum = outer.postDetail.getPageinfo()
						.getNowPage();// 更新当前页码

				// The adapter is created and bound to the header once; later loads only swap its
				// data.
				if (outer.adapter == null) {
					// 创建适配器
					outer.adapter = new PostDetailAdapter(outer.context,
							outer.postDetail, outer.listView,
							outer.replyTargetListener, outer);
					outer.listView.setAdapterAndUpdateTime(outer.adapter);
					// 显示标题
					if (outer.shareTitle != null&&!"".equals(outer.shareTitle)) {
						outer.adapter.bindHeader(outer.headerLayout,
								outer.shareTitle, this);
					} else {
						outer.adapter.bindHeader(outer.headerLayout,
								outer.postDetail.getTitle(), this);
					}
				} else {
					// 刷新listview数据
					outer.adapter.setData(outer.postDetail);
				}

				// After a refresh the list is scrolled to its last item, then the flag is cleared
				// so later loads keep their position.
				if (outer.refreshPending) {
					outer.listView.setSelection(outer.adapter
							.getCount());
					outer.refreshPending = false;
				}

				// 更新页码
				outer.updatePageDisplay(false);
			}
			break;

		case 5: // '\005'
			outer.loadingBar.setVisibility(View.GONE);
			outer.hideLoading();
			if (outer.postDetail == null) {
				outer.clickToRefreshView.setVisibility(View.VISIBLE);
				outer.clickToRefreshTextView.setVisibility(View.VISIBLE);
				outer.clickToRefreshView
						.setText(R.string.no_data_and_click);
				outer.clickToRefreshTextView
						.setText(R.string.load_error_tv);
				outer.navMode = 0;
			} else {
				outer.showShortToast(R.string.no_net_and_check);
			}
			break;

		case 6: // '\006'
			outer.hideLoading();
			String msg = (String) message.obj;
			outer.showShortToast(msg);
			outer.loadingBar.setVisibility(View.GONE);
			break;
		}
	}
}
