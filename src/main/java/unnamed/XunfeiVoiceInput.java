/*
 * Shows a speech input popup and writes the recognized text into an EditText. The two-argument
 * constructor binds the context, the field and a recognizer; show() builds the popup, applies the
 * stored language and starts listening. XunfeiRecognizerListener reports back through the
 * package-private fields and the final methods; onClick handles the language, OK and cancel taps.
 * The language choice is saved under the preference key "xfl" and read back by show().
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

import java.util.Timer;

public class XunfeiVoiceInput implements View.OnClickListener {

	private Context context = null;
	EditText editText = null;
	private String xunfeiKey = null;

	/**
	 * The shared instance comes from the no-argument constructor, so its edit text and recognizer
	 * stay null, and its context stays null until login() sets it for the failure toast. login()
	 * and the null-checked pause and release methods use neither the edit text nor the recognizer.
	 */
	private static final XunfeiVoiceInput instance = new XunfeiVoiceInput();
	private static String appId = "YOUR_XUNFEI_APP_ID";

	public static XunfeiVoiceInput getInstance() {
		return instance;
	}

	public XunfeiVoiceInput(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		xunfeiKey = UrlConfig.get("xunFeiKey");
		recognizer = XunfeiRecognizer.create(this.context);
	}

	public XunfeiVoiceInput() {

	}

	/**
	 * Field initializers run before any constructor body, so although this field comes after the
	 * constructors, the listener is ready when a constructor runs and the recognizer set in the
	 * two-argument constructor is not reset to null.
	 */
	private XunfeiLoginCallback loginListener = new XunfeiLoginListener(this);

	private XunfeiRecognizer recognizer = null;
	private XunfeiRecognizerCallback recognizerListener = new XunfeiRecognizerListener(
			this);
	private PopupWindow popupWindow = null;
	private RelativeLayout inputLayout = null;
	private ProgressBar progressBar = null;
	private ImageView leftWaveView = null;
	private ImageView rightWaveView = null;
	private ImageView leftStopView = null;
	private ImageView rightStopView = null;
	private AnimationDrawable leftWaveAnim = null;
	private AnimationDrawable rightWaveAnim = null;
	private TextView languageView = null;
	TextView okButton = null;
	String recognizedText = null;
	boolean confirmed = false;
	private Timer languageTimer = null;

	/**
	 * Index 0 is Mandarin, 1 Cantonese, and any other value English, the same order as
	 * currentLanguageIndex. A speech timeout of 10000 and a 16000 sample rate follow.
	 */
	void configureParams(int idx) {
		recognizer.setParameter("domain", "iat");
		if (idx == 0) {
			recognizer.setParameter("language", "zh_cn");
			recognizer.setParameter("accent", "mandarin");
		} else if (idx == 1) {
			recognizer.setParameter("language", "zh_cn");
			recognizer.setParameter("accent", "cantonese");
		} else {
			recognizer.setParameter("language", "en_us");
		}
		recognizer.setParameter("speech_timeout", "10000");
		recognizer.setParameter("cloud_grammar", null);
		recognizer.setParameter("sample_rate", "16000");
		recognizer.setParameter("volume", "30");
		String params = "caller.appid=" + xunfeiKey;
		recognizer.setParameter("params", params);
	}

	/**
	 * Needs a non-null context: the constructor or login() provides it.
	 */
	final void showToast(int resid) {
		Toast.makeText(this.context.getApplicationContext(), resid,
				Toast.LENGTH_SHORT).show();
	}

	final void startListening() {
		// Clearing it first means a cancel before any result deletes nothing.
		recognizedText = null;
		recognizer.start();
		recognizer.setListener(recognizerListener);
	}

	/**
	 * Cycles the label Mandarin, Cantonese, English, Mandarin, saving the matching value that
	 * show() reads back. A label that fits neither of the first two counts as English.
	 */
	private void switchLanguage() {
		CharSequence language = languageView.getText();
		if (language != null) {
			if (language.equals(this.context.getString(R.string.speeker_language_zh_cn))) {
				languageView.setText(R.string.speeker_language_zh_tw);
				PrefsUtil.putString(this.context, "xfl", "cantonese");
			} else if (language
					.equals(this.context.getString(R.string.speeker_language_zh_tw))) {
				languageView.setText(R.string.speeker_language_en_us);
				PrefsUtil.putString(this.context, "xfl", "en_us");
			} else {
				languageView.setText(R.string.speeker_language_zh_cn);
				PrefsUtil.putString(this.context, "xfl", "mandarin");
			}
			restartLanguageTimer();
		}
	}

	/**
	 * Each call cancels any pending timer and schedules a new LanguageSwitchTask one second out,
	 * so quick taps leave only the last one pending.
	 */
	private void restartLanguageTimer() {
		if (languageTimer == null) {
			languageTimer = new Timer();
			languageTimer.schedule(new LanguageSwitchTask(this), 1 * 1000);
		} else {
			languageTimer.cancel();
			languageTimer = null;
			restartLanguageTimer();
		}
	}

	/**
	 * A label that matches neither Chinese string maps to 2.
	 */
	final int currentLanguageIndex() {
		CharSequence language = languageView.getText();
		return (language
				.equals(this.context.getString(R.string.speeker_language_zh_cn))) ? 0
				: (language
						.equals(this.context.getString(R.string.speeker_language_zh_tw))) ? 1
						: 2;
	}

	final void startRecordingAnim() {
		leftWaveView.setVisibility(View.VISIBLE);
		rightWaveView.setVisibility(View.VISIBLE);
		leftStopView.setVisibility(View.GONE);
		rightStopView.setVisibility(View.GONE);
		leftWaveAnim.start();
		rightWaveAnim.start();
	}

	final void stopRecordingAnim() {
		leftWaveAnim.stop();
		rightWaveAnim.stop();
		leftStopView.setVisibility(View.VISIBLE);
		rightStopView.setVisibility(View.VISIBLE);
	}

	/**
	 * popupWindow is set only in show(), so show() must have run first.
	 */
	final void dismissPopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Stores the application context, keeping toasts working for the shared instance.
	 */
	public void login(Context context) {
		this.context = context.getApplicationContext();
		XunfeiLoginManager.getInstance().login(context, null, null, "appid=" + appId,
				this.loginListener);
	}

	public void show(View parent) {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.xunfei_speeker_pop, null);

		inputLayout = (RelativeLayout) view
				.findViewById(R.id.speeker_input_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.speeker_progressBar);
		languageView = (TextView) view
				.findViewById(R.id.xunfei_speeker_language);
		languageView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		languageView.setOnClickListener(this);
		leftWaveView = (ImageView) view
				.findViewById(R.id.speeker_voice_input_left);
		rightWaveView = (ImageView) view
				.findViewById(R.id.speeker_voice_input_right);
		leftStopView = (ImageView) view
				.findViewById(R.id.speeker_voice_input_left_stop);
		rightStopView = (ImageView) view
				.findViewById(R.id.speeker_voice_input_right_stop);
		leftWaveView.setBackgroundResource(R.anim.speeker_voice_input_left);
		rightWaveView.setBackgroundResource(R.anim.speeker_voice_input_right);
		leftWaveAnim = (AnimationDrawable) leftWaveView.getBackground();
		rightWaveAnim = (AnimationDrawable) rightWaveView.getBackground();
		okButton = (TextView) view.findViewById(R.id.speeker_ok);
		TextView cancelButton = (TextView) view
				.findViewById(R.id.speeker_cancle);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The popup is focusable and spans the full width.
		popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.update();
		recognizedText = null;
		// 设置默认语言 普通话
		String storedLanguage=	PrefsUtil.getString(this.context, "xfl");
		// Stored "mandarin" and "cantonese" pick their own settings; any other non-empty value,
		// such as "en_us", selects English. With nothing stored, Mandarin is used and saved.
		if (!"".equalsIgnoreCase(storedLanguage) && storedLanguage != null) {
			if ("mandarin".equals(storedLanguage)) {// 普通话
				configureParams(0);
				languageView.setText(R.string.speeker_language_zh_cn);
			} else if ("cantonese".equals(storedLanguage)) {// 粤语
				configureParams(1);
				languageView.setText(R.string.speeker_language_zh_tw);
			} else {// 英语
				configureParams(2);
				languageView.setText(R.string.speeker_language_en_us);
			}
		} else {
			configureParams(0);
			languageView.setText(R.string.speeker_language_zh_cn);
			PrefsUtil.putString(this.context, "xfl", "mandarin");
		}

		startListening();
	}

	public void stopRecording() {
		recognizer.stop();
		stopRecordingAnim();
	}

	/**
	 * Expects the cursor right after the last inserted result. With "hello" recognized and the
	 * cursor at 12, characters 7 to 12 are removed.
	 */
	public void deleteRecognizedText() {
		Editable editable = editText.getText();
		int len = recognizedText.length();
		int start = editText.getSelectionStart();
		editable.delete(start - len, start);
	}

	public void pauseRecognizer() {
		if (recognizer != null)
			recognizer.stop();
	}

	public void releaseRecognizer() {
		if (recognizer != null)
			recognizer.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xunfei_speeker_language:
			stopRecording();
			switchLanguage();
			break;
		case R.id.speeker_ok:
			// When the recognizer is ready, OK stops capture but keeps the popup open with a
			// spinner until the final result arrives; otherwise the popup closes at once.
			if (recognizer.isReady()) {
				recognizer.stop();
				confirmed = true;
				inputLayout.setVisibility(View.GONE);
				languageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				stopRecording();
				dismissPopup();
			}
			break;
		case R.id.speeker_cancle:
			// Cancel removes the last inserted text before closing.
			if (recognizedText != null) {
				deleteRecognizedText();
			}
			stopRecording();
			dismissPopup();
			break;
		default:
			break;
		}
	}
}
