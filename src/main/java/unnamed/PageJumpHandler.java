/*
 * Applies the result of a page turn or page jump to the thread detail controller, after checking
 * the request stamp.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostDetialListBean;

/**
 * 翻页、跳页的结果。只处理 arg1 等于 requestTime 的结果。
 */
class PageJumpHandler extends Handler {

	final ThreadDetailController controller;

	PageJumpHandler(ThreadDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) {
		// A message whose arg1 differs from the latest requestTime belongs to an earlier request
		// and is dropped, so a slow old page never overwrites a newer one.
		if (controller.requestTime != message.arg1)
			return;
		switch (message.what) {
		case 1: // '\001'
			controller.loadingBar.setVisibility(View.VISIBLE);
			break;

		case 4: // '\004'
			controller.loadingBar.setVisibility(View.GONE);
			// Every outcome except code 1 ends the list's page-load state, so another load can
			// start.
			controller.listView.finishPageLoad();
			controller.postDetail = (PostDetialListBean) message.obj;
			// 页码以服务器返回的为准
			controller.pageNum = controller.postDetail.getPageinfo().getNowPage();
			controller.adapter.setData(controller.postDetail);
			// The list jumps back to the top because the whole page is replaced rather than
			// appended.
			controller.listView.setSelection(0);
			controller.updatePageDisplay(true);
			break;

		case 2: // '\002'
			controller.loadingBar.setVisibility(View.GONE);
			controller.listView.finishPageLoad();
			controller.showShortToast(R.string.no_data);
			break;

		case 5: // '\005'
		case 7: // '\007'
			controller.loadingBar.setVisibility(View.GONE);
			controller.listView.finishPageLoad();
			controller.showShortToast(R.string.no_net_and_check);
			break;

		case 6: // '\006'
			controller.loadingBar.setVisibility(View.GONE);
			controller.listView.finishPageLoad();
			controller.showShortToast((String) message.obj);
			break;

		default:
			break;
		}
	}
}
