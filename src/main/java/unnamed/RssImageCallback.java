/*
 * When a thumbnail loads, finds the list row view that still carries the request's tag and shows
 * the bitmap through the adapter's image cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * RSS 列表缩略图加载回调
 */
class RssImageCallback extends ImageLoadCallback {

	final RssListAdapter adapter;

	RssImageCallback(RssListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 行已被复用成别的 tag 时找不到视图，结果丢弃
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			adapter.imageCache.display(bitmap, (ImageView) v);
		}
	}
}
