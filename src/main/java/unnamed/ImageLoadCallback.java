package unnamed;

import android.graphics.Bitmap;

/**
 * 图片加载回调，都在主线程调用。成功和失败各有几个名字，加载器每个都会调用，子类按需覆盖其中一个。
 */
public class ImageLoadCallback {

	public ImageLoadCallback() {
	}

	public void onStart(Object tag, String url) {
	}

	/**
	 * percent 是 0 到 100 的百分比
	 */
	public void onProgress(Object tag, String url, long total, long percent) {
	}

	public void onSuccess(Object tag, String url, Bitmap bitmap) {
	}

	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
	}

	public void onBitmapLoaded(Object tag, String url, Bitmap bitmap) {
	}

	public void onImageLoaded(Object tag, String url, Bitmap bitmap) {
	}

	public void onLoadComplete(Object tag, String url, Bitmap bitmap) {
	}

	public void onLoaded(Object tag, String url, Bitmap bitmap) {
	}

	public void onFailure(Object tag, String url, ImageLoadError error) {
	}

	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
	}

	public void onImageLoadFailed(Object tag, String url, ImageLoadError error) {
	}

	public void onError(Object tag, String url, ImageLoadError error) {
	}
}
