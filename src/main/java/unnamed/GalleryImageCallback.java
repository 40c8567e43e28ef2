/*
 * Sets a loaded ad image on the gallery item that still carries the request tag; failures keep the
 * default ad image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 广告画廊图片加载回调，失败时保留默认广告图
 */
class GalleryImageCallback extends ImageLoadCallback {

	final GalleryAdapter adapter;

	GalleryImageCallback(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 画廊项已换成别的 tag 时找不到视图，结果丢弃
		View v = adapter.gallery.findViewWithTag(tag);
		// The bitmap is set directly on the view, without a cache or displayer.
		if (v != null && v instanceof ImageView) {
			((ImageView) v).setImageBitmap(bitmap);
		}
	}
}
