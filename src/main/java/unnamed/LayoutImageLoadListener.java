/*
 * Shows image load results for views inside one LinearLayout, looking up the target by its load
 * tag within that layout rather than the whole list. A bitmap is shown through the adapter's
 * imageCache, and a failure shows load_face_fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivex.client.activity4648.R;

/**
 * 布局内异步图片加载事件监听器
 */
class LayoutImageLoadListener extends ImageLoadCallback {

	final PostDetailAdapter adapter;

	private final LinearLayout layout;

	LayoutImageLoadListener(PostDetailAdapter adapter, LinearLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// If no view in the layout carries the tag any longer, the lookup returns null and the
		// result is dropped.
		View v = this.layout.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(bitmap, imageView);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View v = this.layout.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(R.drawable.load_face_fail, imageView);
		}
	}
}
