/*
 * 替身：讯飞语音 SDK（MSC）的 SpeechListener（登录回调），应用里改名为 XunfeiLoginCallback。
 */
package unnamed;

import android.os.Bundle;

public interface XunfeiLoginCallback {
	void onEvent(int event, Bundle bundle);

	void onData(byte[] data);

	void onError(LoadError error);
}
