/*
 * Shows the horoscope load on the page: a loading layer for 1, a list of all signs for 4 with the
 * chosen sign scrolled into view, and an error for 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.StartDetailBean;

import java.util.List;

/**
 * 星座运势：列表显示十二星座，停在打开时选的星座上
 */
class FortuneHandler extends Handler {
	final StarFortunePage page;

	FortuneHandler(StarFortunePage page) {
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
			page.fortuneList.setAdapter(new HoroscopeAdapter(page.context,
					(List<StartDetailBean>) msg.obj));
			// page.star is used directly as a list position, so it must follow the same order as
			// the server's list.
			page.fortuneList.setSelection(page.star);
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
}
