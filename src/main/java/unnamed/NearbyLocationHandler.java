package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 附近位置页：1 正在定位，4 结束
 */
class NearbyLocationHandler extends Handler {
	final NearbyLocationActivity page;

	NearbyLocationHandler(NearbyLocationActivity page) {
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
