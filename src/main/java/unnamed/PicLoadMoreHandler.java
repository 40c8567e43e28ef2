/*
 * Main-thread receiver for next-page results of the picture list. A reply whose arg1 differs from
 * PicListPage.requestCounter is ignored, so a superseded request leaves the list untouched.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SquarePicListBean;

/**
 * 图片列表的下一页：接在已有的图片后面。只处理 arg1 等于 requestCounter 的结果。
 */
class PicLoadMoreHandler extends Handler {
	final PicListPage page;

	PicLoadMoreHandler(PicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != PicListPage.requestCounter)
			return;
		switch (msg.what) {
		case 4:
			// obj holds only the newly loaded page, including its page number.
			SquarePicListBean next = (SquarePicListBean) msg.obj;
			// 新的一页带着页码，把已有的图片放到它的前面
			next.getData().addAll(0, page.picListBean.getData());
			// Replacing the whole bean keeps the new page number for PicLoadMoreListener. For
			// example, 20 items on page 1 plus 20 new items on page 2 give a bean with 40 items
			// and nowPage 2.
			page.picListBean = next;
			page.picAdapter.setItems(next.getData(), page.secondRadio.isChecked() ? 1 : 0);
			page.listView.resetLoadMoreFooter();
			page.checkLoadMore();
			break;
		case 2:
			// On failure the bean and its page number stay the same, so the next load-more asks
			// for the same page again.
			page.listView.resetLoadMoreFooter();
			page.showShortToast(R.string.load_data_error);
			break;
		default:
			break;
		}
	}
}
