/*
 * Shows the page's loading view on code 1 and hides it on code 4; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 选择位置页、附近位置页：1 正在定位或搜索，4 结束
 */
class LocationPickerHandler extends Handler {
	final BasePage page;

	LocationPickerHandler(BasePage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 4:
			page.hideLoading();
			break;
		default:
			break;
		}
	}
}
