/*
 * Puts a loaded focus-list image into the row whose view still carries the request tag. Failures
 * keep the default image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 焦点图文列表图片加载回调，失败时保留默认图片
 */
class FocusImageCallback extends ImageLoadCallback {

	final FocusListAdapter adapter;

	FocusImageCallback(FocusListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 行已被复用成别的 tag 时找不到视图，结果丢弃
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			// The adapter's image cache draws the bitmap instead of setting it directly on the
			// view.
			adapter.imageCache.display(bitmap, (ImageView) v);
		}
	}
}
