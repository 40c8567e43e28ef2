/*
 * Puts a loaded reply-message avatar into the post-list view that still carries the same bean as
 * its tag. A row reused for another bean, or a view that is not an image, leaves the bitmap
 * unused.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 我的消息：回复消息头像加载回调。tag 是消息 bean，按它找到那一行的头像
 */
class ThreadAvatarLoadCallback extends ImageLoadCallback {

	final MyMessagesPanel panel;

	ThreadAvatarLoadCallback(MyMessagesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View v = panel.postListView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			panel.bitmapDisplayer.display(bitmap, (ImageView) v);
		}
	}
}
