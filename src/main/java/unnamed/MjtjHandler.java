/*
 * Handles column data for the community read view: code 4 parses the read part of the result, and
 * code 2 shows a load error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 社区阅读页各栏的数据：有内容显示时隐藏加载层，否则提示点击重新加载
 */
class MjtjHandler extends Handler {
	final CommunityReadView page;

	MjtjHandler(CommunityReadView page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			CommunityData.LoadResult result = (CommunityData.LoadResult) msg.obj;
			if (page.parseResponse(result.getRead())) {
				page.hideLoading();
			} else {
				page.showNoData();
				// Enabling the load layout lets a tap on it start the request again.
				page.loadLayout.setEnabled(true);
			}
			break;
		case 2:
			page.showLoadError();
			page.loadLayout.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
