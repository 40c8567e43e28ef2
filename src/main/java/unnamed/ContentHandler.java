package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PlazaContentBean;

/**
 * Applies load results to the shown deal page; messages tagged with another item's id are dropped
 * by the guard in handleMessage.
 */
class ContentHandler extends Handler {
	final DealsDetailPage page;

	ContentHandler(DealsDetailPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// only handle results for the item that is currently shown
		if (!page.pending && msg.arg1 == Integer.valueOf(page.currentId).intValue()) {
			switch (msg.what) {
			case 1:
				page.showLoading();
				break;
			case 261:
				page.hideLoading();
				page.contentLayout.setVisibility(View.VISIBLE);
				page.content = (PlazaContentBean) msg.obj;
				page.fillContent();
				// Caches only after fillContent, so a result that fails to render is never stored.
				page.saveCache();
				break;
			case 2:
				page.hideLoading();
				// GONE means no content was ever shown, so show the refresh controls;
				// otherwise keep the stale content and only toast.
				if (page.contentLayout.getVisibility() == View.GONE) {
					page.refreshButton.setVisibility(View.VISIBLE);
					page.refreshText.setVisibility(View.VISIBLE);
					page.refreshText.setText(R.string.load_error_tv);
					break;
				}
				page.showShortToast(R.string.no_net_and_check);
				break;
			default:
				break;
			}
		}
	}
}
