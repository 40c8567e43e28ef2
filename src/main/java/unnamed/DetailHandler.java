/*
 * Turns the picture-detail load messages into page state on the main thread: 1 shows the loading
 * layer, 4 stores the rows on the page and binds a new adapter to its list, and 2 shows the load
 * error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.List;

/**
 * 图片详情的结果
 */
class DetailHandler extends Handler {
	final ImageDetailPage page;

	DetailHandler(ImageDetailPage page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 4:
			page.hideLoading();
			page.details = (List<SquareImgDetailBean>) msg.obj;
			// A new adapter is built over the freshly stored rows each time, so a reload replaces
			// what the list shows.
			page.detailAdapter = new SquareDetailAdapter(page.context,
					page.details, page.detailList, page.shareId);
			page.detailList.setAdapter(page.detailAdapter);
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
}
