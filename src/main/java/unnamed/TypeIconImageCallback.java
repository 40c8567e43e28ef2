/*
 * Looks the request tag up in the adapter's list view and sets the loaded bitmap directly on the
 * matching ImageView; only onLoadSuccess is overridden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 微信订阅类型图标加载回调，失败时保留默认图标
 */
class TypeIconImageCallback extends ImageLoadCallback {

	final WeiXinDyAdapter adapter;

	TypeIconImageCallback(WeiXinDyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 行已被复用成别的 tag 时找不到视图，结果丢弃
		View v = adapter.listView.findViewWithTag(tag);
		if (v != null && v instanceof ImageView) {
			((ImageView) v).setImageBitmap(bitmap);
		}
	}
}
