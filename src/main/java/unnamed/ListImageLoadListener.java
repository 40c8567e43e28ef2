/*
 * Reports progress and results of the large image loads started by SquareDetailAdapter. Each
 * callback searches the adapter's listView by load tag: the image under the tag itself, and its
 * progress text under the same tag plus "_progress", the pairing that getView sets up. Progress
 * makes the text visible; success or failure hides it again after showing the bitmap or
 * loading_fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

/**
 * 列表大图异步图片加载事件监听器
 */
class ListImageLoadListener extends ImageLoadCallback {

	final SquareDetailAdapter adapter;

	ListImageLoadListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProgress(Object tag, String url, long totalSize, long percent) {
		// For tag "pic_detail_3" this looks for "pic_detail_3_progress"; when the row has scrolled
		// away or been rebound there is no match and the update is skipped.
		View v = adapter.listView.findViewWithTag(tag + "_progress");
		if (v == null || !(v instanceof TextView))
			return;
		TextView progress = (TextView) v;
		if (progress == null)
			return;
		// percent is shown with a percent sign; totalSize is not used.
		progress.setText(percent + "%");
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(bitmap, imageView);
		}

		v = adapter.listView.findViewWithTag(tag + "_progress");
		if (v == null || !(v instanceof TextView))
			return;
		TextView progress = (TextView) v;
		if (progress == null)
			return;
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(R.drawable.loading_fail, imageView);
		}

		v = adapter.listView.findViewWithTag(tag + "_progress");
		if (v == null || !(v instanceof TextView))
			return;
		TextView progress = (TextView) v;
		if (progress == null)
			return;
		progress.setVisibility(View.GONE);
	}
}
