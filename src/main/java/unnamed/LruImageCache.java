/*
 * Shows images in ImageViews: loaded bitmaps are set directly, and resource images are decoded
 * once and kept in an LruCache that counts entries, not bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 图片显示：位图直接设到视图上；资源图片（默认图、失败图）解码一次后按最近使用缓存，最多 maxSize 张
 */
public class LruImageCache {

	private final LruCache<Integer, Bitmap> resCache;

	public LruImageCache(int maxSize) {
		resCache = new LruCache<Integer, Bitmap>(maxSize);
	}

	public void display(Bitmap bitmap, ImageView view) {
		// 已回收的位图不能再画
		if (bitmap != null && !bitmap.isRecycled()) {
			// A null or recycled bitmap is ignored, leaving the view's current image in place.
			view.setImageBitmap(bitmap);
		}
	}

	public void display(int resId, ImageView view) {
		Bitmap bitmap = resCache.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
			if (bitmap == null) {
				// 不是位图的资源（如 xml 图形）直接交给视图
				view.setImageResource(resId);
				return;
			}
			resCache.put(resId, bitmap);
		}
		view.setImageBitmap(bitmap);
	}
}
