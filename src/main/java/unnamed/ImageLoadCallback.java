/*
 * Base image-load callback whose four hooks are all empty, so subclasses override only the ones
 * they need.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 图片加载回调，都在主线程调用。子类按需覆盖成功或失败。
 */
public class ImageLoadCallback {

	public ImageLoadCallback() {
	}

	/**
	 * Posted before the background load starts; not called on a memory-cache hit or for an empty
	 * URL.
	 */
	public void onStart(Object tag, String url) {
	}

	/**
	 * percent 是 0 到 100 的百分比
	 */
	public void onProgress(Object tag, String url, long total, long percent) {
	}

	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
	}

	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
	}
}
