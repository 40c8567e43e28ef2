/*
 * Drives the states of the community resource list: 1 shows loading, 4 wraps the ResourceBean in a
 * new adapter on the list, 8 shows the empty view, and 2 shows the error view. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.ResourceBean;

/**
 * 社区资源列表的结果
 */
class PlazaLoadHandler extends Handler {
	final PlazaPage page;

	PlazaLoadHandler(PlazaPage page) {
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
			// Each result builds a fresh adapter instead of updating the previous one.
			page.plazaAdapter = new ResourceListAdapter(page.context, page.listView,
					page.container, (ResourceBean) msg.obj);
			page.listView.setAdapter(page.plazaAdapter);
			break;
		case 8:
			page.showNoData();
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
}
