/*
 * When the personal-info panel's avatar finishes loading, it is cut to a circle and shown through
 * the LRU cache's display.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 个人资料页头像加载回调，和直接拿到的头像一样剪成圆形后显示
 */
class AvatarImageCallback extends ImageLoadCallback {

	final PersonalInfoPanel panel;
	private final LruImageCache imageCache;

	AvatarImageCallback(PersonalInfoPanel panel, LruImageCache imageCache) {
		this.panel = panel;
		this.imageCache = imageCache;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// 180 is the pixel size of the square crop, so the circle has a radius of 90.
		Bitmap avatar = BitmapUtil.toRoundedBitmap(panel.avatarView.getContext(), bitmap, 180);
		imageCache.display(avatar, panel.avatarView);
	}
}
