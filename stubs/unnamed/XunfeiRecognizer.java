/*
 * 替身：讯飞语音 SDK（MSC）的 SpeechRecognizer（听写），应用里改名为 XunfeiRecognizer。
 * 这里没有麦克风和讯飞的服务：start() 之后“听到”的是 setNextText 交给它的文字（测试用的输入），
 * 在主线程上依次回调 onBegin、onResult（讯飞听写的 JSON，isLast 为 true）、onEnd；
 * 没有交给它文字时回调 onBegin、onRecognizeError（什么也没听到）。
 * 回调时才读取监听器，所以 start() 可以在 setListener 之前。stop() 和 release() 不回调，
 * 之后也不再回调。setParameter 的参数在这里不起作用。
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.speech.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunfeiRecognizer {
	/**
	 * Static, so one text serves whichever instance starts next.
	 */
	private static String nextText = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile XunfeiRecognizerCallback listener = null;
	// 每次 start() 和 stop() 都换一个会话号，旧会话的回调不再发出
	private volatile int session = 0;
	private volatile boolean listening = false;

	/**
	 * 下一次 start() 听到的文字，用一次就清掉。
	 */
	public static void setNextText(String text) {
		nextText = text;
	}

	public static XunfeiRecognizer create(Context context) {
		return new XunfeiRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	public void setListener(XunfeiRecognizerCallback listener) {
		this.listener = listener;
	}

	public synchronized void start() {
		final int id = ++session;
		listening = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (id != session || listener == null) {
					return;
				}
				listener.onBegin();
				// A stop() or new start() made inside onBegin ends this run before the text is
				// consumed.
				if (id != session) {
					return;
				}
				String text = nextText;
				nextText = null;
				if (text == null) {
					listening = false;
					listener.onRecognizeError(new LoadError());
					return;
				}
				listener.onResult(new RecognizerResult(toResultJson(text)), true);
				if (id != session) {
					return;
				}
				listening = false;
				listener.onEnd();
			}
		});
	}

	public synchronized void stop() {
		session++;
		listening = false;
	}

	public void release() {
		stop();
	}

	/**
	 * 正在听写时为 true。
	 */
	public boolean isReady() {
		return listening;
	}

	private static String toResultJson(String text) {
		try {
			JSONObject word = new JSONObject().put("sc", 0).put("w", text);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			// A failure yields a result with no words.
			return "{\"ws\":[]}";
		}
	}
}
