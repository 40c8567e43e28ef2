/*
 * Ignores the tag, URL and bitmap it receives; a successful load only calls notifyDataSetChanged
 * on the shared preview adapter, which redraws every gallery item.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 每日推荐预览画廊的加载回调。图片已进内存缓存，刷新画廊时 getView 直接拿到它
 */
class PreviewImageCallback extends ImageLoadCallback {

	final CommunityReadView.PreviewAdapter adapter;

	PreviewImageCallback(CommunityReadView.PreviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		adapter.notifyDataSetChanged();
	}
}
