/*
 * When a comment avatar finishes loading, finds the row view tagged with the request's tag and
 * passes the bitmap to the adapter's image cache display.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片广场评论头像加载监听器，失败时保留默认头像
 */
class CommentImageLoadListener extends ImageLoadCallback {

	final SquareDetailAdapter adapter;

	CommentImageLoadListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 行已被复用成别的 tag 时找不到视图，结果丢弃
		View v = adapter.listView.findViewWithTag(tag);
		// Only an ImageView is updated; any other view with the same tag is left alone.
		if (v != null && v instanceof ImageView) {
			adapter.imageCache.display(bitmap, (ImageView) v);
		}
	}
}
