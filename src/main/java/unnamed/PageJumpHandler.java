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

	final ThreadDetailController outer;

	PageJumpHandler(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		if (outer.requestTime != message.arg1)
			return;
		switch (message.what) {
		case 1: // '\001'
			outer.loadingBar.setVisibility(View.VISIBLE);
			break;

		case 4: // '\004'
			outer.loadingBar.setVisibility(View.GONE);
			outer.listView.finishPageLoad();
			outer.postDetail = (PostDetialListBean) message.obj;
			// 页码以服务器返回的为准
			outer.pageNum = outer.postDetail.getPageinfo().getNowPage();
			outer.adapter.setData(outer.postDetail);
			outer.listView.setSelection(0);
			outer.updatePageDisplay(true);
			break;

		case 2: // '\002'
			outer.loadingBar.setVisibility(View.GONE);
			outer.listView.finishPageLoad();
			outer.showShortToast(R.string.no_data);
			break;

		case 5: // '\005'
		case 7: // '\007'
			outer.loadingBar.setVisibility(View.GONE);
			outer.listView.finishPageLoad();
			outer.showShortToast(R.string.no_net_and_check);
			break;

		case 6: // '\006'
			outer.loadingBar.setVisibility(View.GONE);
			outer.listView.finishPageLoad();
			outer.showShortToast((String) message.obj);
			break;

		default:
			break;
		}
	}
}
