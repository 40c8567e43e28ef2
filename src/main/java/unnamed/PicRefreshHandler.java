/*
 * Main-thread receiver for pull-to-refresh results of the picture list. Success replaces the list
 * with the reloaded first page, failure ends the refresh and shows a toast, and any reply whose
 * arg1 is not the current request counter is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SquarePicListBean;

/**
 * 图片列表下拉刷新：换成重新读到的第一页。只处理 arg1 等于 requestCounter 的结果。
 */
class PicRefreshHandler extends Handler {
	final PicListPage page;

	PicRefreshHandler(PicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != PicListPage.requestCounter)
			return;
		switch (msg.what) {
		case 4:
			// Both success and failure end the refresh indicator, so the header does not stay
			// spinning.
			page.listView.onRefreshComplete();
			// Unlike load-more, nothing is merged here: earlier pages are discarded, and the page
			// number becomes the one the server returned.
			page.picListBean = (SquarePicListBean) msg.obj;
			page.picAdapter.setItems(page.picListBean.getData(), page.secondRadio.isChecked() ? 1 : 0);
			page.checkLoadMore();
			break;
		case 2:
			page.listView.onRefreshComplete();
			// The existing list and page number are kept when the refresh fails.
			page.showShortToast(R.string.refresh_failure);
			break;
		default:
			break;
		}
	}
}
