package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivex.client.activity4648.R;

/**
 * 布局内头像加载事件监听器
 */
class LayoutAvatarLoadListener extends ImageLoadCallback {

	final PostDetailAdapter adapter;
	private final LinearLayout layout;

	LayoutAvatarLoadListener(PostDetailAdapter adapter, LinearLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// The search covers just the given layout, so matching tags in other rows are never
		// touched. The layout is held until the callback runs.
		View v = this.layout.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView userImage = (ImageView) v;
			adapter.imageCache.display(bitmap, userImage);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View v = this.layout.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			ImageView userImage = (ImageView) v;
			// A failed load shows load_face_fail in the avatar view.
			adapter.imageCache.display(R.drawable.load_face_fail, userImage);
		}
	}
}
