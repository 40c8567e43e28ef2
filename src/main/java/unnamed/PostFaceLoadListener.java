package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

/**
 * 用户头像异步图片加载事件监听器
 */
class PostFaceLoadListener extends ImageLoadCallback {

	final PostDetailAdapter adapter;

	PostFaceLoadListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// The face view is found by its load tag in the list. If none matches, the bitmap is not
		// shown.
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
			// A failed face load shows load_face_fail.
			adapter.imageCache.display(R.drawable.load_face_fail, imageView);
		}
	}
}
