package unnamed;

import android.graphics.Bitmap;

/**
 * 每日推荐预览画廊的加载回调。图片已进内存缓存，刷新画廊时 getView 直接拿到它
 */
class ImageLoadCallback2 extends ImageLoadCallback {

	final CommunityReadView.PreviewAdapter adapter;

	ImageLoadCallback2(CommunityReadView.PreviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		adapter.notifyDataSetChanged();
	}
}
