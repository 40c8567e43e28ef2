/*
 * Handles CommunityData results for the life page. 4 hides loading and passes on the LoadResult; 2
 * shows the error and enables loadLayout again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 社区生活页的数据
 */
class CommunityLifeHandler extends Handler {
	final CommunityLifeFragment page;

	CommunityLifeHandler(CommunityLifeFragment page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			page.hideLoading();
			page.onDataLoaded((CommunityData.LoadResult) msg.obj);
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
