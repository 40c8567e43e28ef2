/*
 * Applies a rotation result to the picture at the page's current index, and clears the busy flag
 * whatever the message code.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 图片旋转的结果：4 成功，obj 为旋转后的图片；2 失败。结束后才能再操作
 */
class PicEditHandler extends Handler {
	final PicEditPage page;

	PicEditHandler(PicEditPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			page.picAdapter.updateImage(page.currentIndex, (Bitmap) msg.obj);
		}
		page.busy = false;
	}
}
