/*
 * Places list thumbnails once a load ends. It finds the ImageView in the adapter's listView by the
 * key tag, so a result whose row has since been rebound to another key finds nothing and is
 * dropped. On failure it shows the same fallback drawable that getView uses for rows without an
 * image URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

class WeiXinDyImageCallback extends ImageLoadCallback {
	final WeiXinDyAdapter adapter;

	WeiXinDyImageCallback(WeiXinDyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object key, String url, Bitmap bitmap) {
		// Assumes any view carrying this tag is an ImageView; otherwise the cast throws
		// ClassCastException.
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(key);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadFailed(Object key, String url, ImageLoadError error) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(key);
		if (imageView != null) {
			imageView.setImageResource(R.drawable.ic_community_center_photo);
		}
	}

}
