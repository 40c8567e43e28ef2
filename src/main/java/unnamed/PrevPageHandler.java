/*
 * Receives results of loading the previous page of a thread and drops any reply whose arg1 differs
 * from the controller's requestTime. On success it adopts the reply's page and shows it from the
 * top. On 2, 5, 6 or 7 it ends the refresh and adds one to pageNum. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostDetialListBean;

/**
 * 下拉加载上一页的结果。只处理 arg1 等于 requestTime 的结果；失败时页码退回原来的页。
 */
class PrevPageHandler extends Handler {

	final ThreadDetailController outer;

	PrevPageHandler(ThreadDetailController controller) {
		outer = controller;
	}

	@Override
	public void handleMessage(Message message) {
		if (outer.requestTime != message.arg1)
			return;
		switch (message.what) {
		case 4:
			outer.listView.onRefreshComplete();
			outer.postDetail = (PostDetialListBean) message.obj;
			// pageNum is taken from the server's reply, not from the page that was requested.
			outer.pageNum = outer.postDetail.getPageinfo().getNowPage();
			outer.adapter.setData(outer.postDetail);
			// 上一页从头开始看
			outer.listView.setSelection(0);
			outer.updatePageDisplay(true);
			break;

		case 2:
		case 5:
		case 7:
			outer.listView.onRefreshComplete();
			// For example, a failed request for "3" puts pageNum back to "4". parseInt throws if
			// pageNum is not numeric.
			outer.pageNum = "" + (Integer.parseInt(outer.pageNum) + 1);
			outer.showShortToast(R.string.no_net_and_check);
			break;

		case 6:
			outer.listView.onRefreshComplete();
			outer.pageNum = "" + (Integer.parseInt(outer.pageNum) + 1);
			// Unlike the other failures, code 6 carries the server's message as a String in obj,
			// and it is shown as is.
			outer.showShortToast((String) message.obj);
			break;

		default:
			break;
		}
	}
}
