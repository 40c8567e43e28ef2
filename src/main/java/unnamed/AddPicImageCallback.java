/*
 * Applies ImageLoader results to AddPicAdapter cells by finding the view in the adapter's grid
 * whose tag equals the request tag. On success it sets the bitmap, and on failure it sets the
 * local_loading drawable. If no ImageView carries the tag any more, the result is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

class AddPicImageCallback extends ImageLoadCallback {

	final AddPicAdapter adapter;
	
	AddPicImageCallback(AddPicAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View img = adapter.gridView.findViewWithTag(tag);

		if (null != img && img instanceof ImageView) {
			((ImageView) img).setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View img = adapter.gridView.findViewWithTag(tag);

		if (null != img && img instanceof ImageView) {
			((ImageView) img).setImageResource(R.drawable.local_loading);
		}
	}
}
