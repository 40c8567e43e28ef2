/*
 * Receives the header ad result; on success it stores the ads on the page and starts loading the
 * sections, and on failure it shows the load error and re-enables the load layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AdListBean;

/**
 * 社区阅读页头部的广告：读到后再读各栏的数据（每日推荐要用到广告）
 */
class ReadAdHandler extends Handler {
	final CommunityReadView page;

	ReadAdHandler(CommunityReadView page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			page.adList = (AdListBean) msg.obj;
			page.loadMjtjData();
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
