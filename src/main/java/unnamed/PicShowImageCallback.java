/*
 * Image-loader callback for the picture detail gallery. It finds the ImageView whose tag matches
 * the finished request, hides the progress bar next to it, and shows either the bitmap or the
 * failure drawable. A request whose tag no longer matches any view is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

/**
 * 图片详细画廊的加载回调：找到 tag 对应的图片，隐藏同一项里的进度条
 */
class PicShowImageCallback extends ImageLoadCallback {

	final PicShowAdapter adapter;

	PicShowImageCallback(PicShowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		ImageView imageView = findImage(tag);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		ImageView imageView = findImage(tag);
		if (imageView != null) {
			imageView.setImageResource(R.drawable.load_pic_fail);
		}
	}

	private ImageView findImage(Object tag) {
		// The lookup happens when the callback fires, so a gallery item that has been reused for
		// another image no longer matches, and the result is dropped.
		View v = adapter.gallery.findViewWithTag(tag);
		if (v == null || !(v instanceof ImageView)) {
			return null;
		}
		// The progress bar is searched only in the image's direct parent, and it is hidden on both
		// success and failure.
		View item = (View) v.getParent();
		View loadBar = item.findViewById(R.id.load_bar);
		if (loadBar != null) {
			loadBar.setVisibility(View.GONE);
		}
		return (ImageView) v;
	}
}
