/*
 * Avatar callback for the user info page: the loaded bitmap is center-cropped to 180 by 180
 * pixels, clipped to a circle and handed to the cache's display.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 用户资料页头像加载回调，和直接拿到的头像一样按 180 处理后显示
 */
class AvatarLoadCallback extends ImageLoadCallback {

	final UserInfoPage page;
	private final LruImageCache display;

	AvatarLoadCallback(UserInfoPage page, LruImageCache display) {
		this.page = page;
		this.display = display;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		// Neither tag nor url is checked, so whichever load finishes last sets the avatar.
		Bitmap avatar = BitmapUtil.toRoundedBitmap(page.avatarView.getContext(), bitmap, 180);
		display.display(avatar, page.avatarView);
	}
}
