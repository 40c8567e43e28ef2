/*
 * Passes a loaded user avatar to whichever page built this callback. Each constructor sets only
 * one target, and the login page is checked first.
 */
package unnamed;

import android.graphics.Bitmap;

import com.torvivex.client.activity.LoginActivity;

/**
 * 当前用户头像加载回调，交给登录页或个人中心的 setUserIcon；失败时保留默认头像
 */
public class UserIconCallback extends ImageLoadCallback {

	private LoginActivity loginActivity = null;
	private PersonCenterView personCenterView = null;

	public UserIconCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	public UserIconCallback(PersonCenterView personCenterView) {
		this.personCenterView = personCenterView;
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		if (loginActivity != null) {
			loginActivity.setUserIcon(bitmap);
		} else {
			personCenterView.setUserIcon(bitmap);
		}
	}
}
