/*
 * Receives ImageLoader results for PicFileAdapter rows. It finds the ImageView in the adapter's
 * listView whose tag equals the request tag and passes the bitmap, or the local_loading drawable
 * on failure, to the adapter's shared displayer. A row since retagged for another position is not
 * found, so its result is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

class PicFileImageCallback extends ImageLoadCallback {

	final PicFileAdapter adapter;
	
	PicFileImageCallback(PicFileAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View view = adapter.listView.findViewWithTag(tag);

		if (null != view && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			adapter.imageDisplayer.display(bitmap, imageView);
		}
	}
	
	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View view = adapter.listView.findViewWithTag(tag);

		if (null != view && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			adapter.imageDisplayer.display(R.drawable.local_loading, imageView);
		} 
	}
}
