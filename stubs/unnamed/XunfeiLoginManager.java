/*
 * 替身：讯飞语音 SDK（MSC）的 SpeechUser（登录），应用里改名为 XunfeiLoginManager。
 * 这里没有讯飞的服务：登录总是成功，不回调。
 */
package unnamed;

import android.content.Context;

public class XunfeiLoginManager {
	private static final XunfeiLoginManager instance = new XunfeiLoginManager();

	public static XunfeiLoginManager getInstance() {
		return instance;
	}

	/**
	 * All arguments are ignored.
	 */
	public boolean login(Context context, String user, String password, String params,
			XunfeiLoginCallback callback) {
		return true;
	}
}
