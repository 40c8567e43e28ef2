/*
 * Handles first-page picture list results for the current request only. The first result creates
 * the grid adapter and later ones swap items into it. 1 shows loading, 4 shows data, 2 shows an
 * error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquarePicListBean;

/**
 * 图片列表的第一页（切换分类、点击重新加载）。只处理 arg1 等于 requestCounter 的结果。
 */
class DefaultPicHandler extends Handler {
	final PicListPage page;

	DefaultPicHandler(PicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		// Results tagged with an older counter are dropped. With the counter at 5, a late reply
		// tagged 4 does nothing.
		if (msg.arg1 != PicListPage.requestCounter)
			return;
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 4:
			page.hideLoading();
			page.picListBean = (SquarePicListBean) msg.obj;
			// 第二个按钮选中时为萌图（1），否则为囧图（0）
			int optionId = page.secondRadio.isChecked() ? 1 : 0;
			// The adapter is created and attached only once; after that the same adapter gets new
			// items and the current option.
			if (page.picAdapter == null) {
				page.picAdapter = new ImageGridAdapter(page.context, page.picListBean.getData(), 2,
						page.listView, optionId);
				page.listView.setPostsAdapter(page.picAdapter);
			} else {
				page.picAdapter.setItems(page.picListBean.getData(), optionId);
			}
			// Runs after the items are in place, so the load-more check sees the new page.
			page.checkLoadMore();
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
}
