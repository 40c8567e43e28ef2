/*
 * Puts a loaded icon into the list row whose view carries the request tag, found through the
 * adapter's list view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 资源列表图标加载回调，失败时保留 nopic
 */
class ListImageCallback extends ImageLoadCallback {

	final ResourceListAdapter adapter;

	ListImageCallback(ResourceListAdapter adapter) {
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
