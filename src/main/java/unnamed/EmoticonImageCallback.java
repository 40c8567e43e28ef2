/*
 * Redraws the whole emoticon grid whenever any image load succeeds; failures keep the base class's
 * empty handler.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 签到表情格子的加载回调。图片已进内存缓存，刷新格子时 getView 直接拿到它
 */
class EmoticonImageCallback extends ImageLoadCallback {

	final EmoticonGridAdapter adapter;

	EmoticonImageCallback(EmoticonGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		adapter.notifyDataSetChanged();
	}
}
