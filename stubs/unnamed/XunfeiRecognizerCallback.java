/*
 * 替身：讯飞语音 SDK（MSC）的 RecognizerListener（听写回调），应用里改名为 XunfeiRecognizerCallback。
 * XunfeiRecognizer 替身只在主线程上调用它。
 */
package unnamed;

import com.iflytek.cloud.speech.RecognizerResult;

public interface XunfeiRecognizerCallback {
	void onBegin();

	/**
	 * The stub recognizer never calls this, nor onEventRaw.
	 */
	void onVolume(int volume);

	void onResult(RecognizerResult result, boolean isLast);

	void onEnd();

	void onEventRaw(int eventType, int arg1, int arg2, String bundle);

	void onRecognizeError(LoadError error);
}
