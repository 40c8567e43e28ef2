/*
 * Shows a loaded avatar in the notice panel's person image, ignoring tag and URL, so every load
 * through this callback lands in that one view.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 通知详情发布人头像加载回调
 */
class NoticeImageCallback extends ImageLoadCallback {

	final NoticeDetailPanel panel;
	private final LruImageCache imageCache;

	NoticeImageCallback(NoticeDetailPanel panel, LruImageCache imageCache) {
		this.panel = panel;
		this.imageCache = imageCache;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		imageCache.display(bitmap, panel.personImage);
	}
}
