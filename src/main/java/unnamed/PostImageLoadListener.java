/*
 * Shows the result of a post image load in PostDetailAdapter's list by finding the image view with
 * the load tag in listView. A bitmap goes through the adapter's imageCache, a failure shows
 * load_pic_fail, and when no view carries the tag any longer nothing happens.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

/**
 * 列表大图异步图片加载事件监听器
 */
class PostImageLoadListener extends ImageLoadCallback {

	final PostDetailAdapter adapter;

	PostImageLoadListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(bitmap, imageView);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			adapter.imageCache.display(R.drawable.load_pic_fail, imageView);
		}
	}
}
