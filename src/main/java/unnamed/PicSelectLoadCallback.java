/*
 * Same task as the pager callback, but for the PicSelectActivity grid. It finds the view by tag in
 * the grid reached through the adapter's activity and draws through the adapter's imageCache: the
 * bitmap on success, the loading placeholder on failure. A view that is gone is skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity4648.R;

public class PicSelectLoadCallback extends ImageLoadCallback {

	final PicSelectActivity.GridAdapter adapter;

	public PicSelectLoadCallback(PicSelectActivity.GridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String imgPath, Bitmap bitmap) {
		View view = PicSelectActivity.getGridView(PicSelectActivity.GridAdapter.getActivity(adapter)).findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			this.adapter.imageCache.display(bitmap, imageView);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String imgPath, ImageLoadError e) {
		View view = PicSelectActivity.getGridView(PicSelectActivity.GridAdapter.getActivity(adapter)).findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			this.adapter.imageCache.display(R.drawable.local_loading, imageView);
		}
	}
}
