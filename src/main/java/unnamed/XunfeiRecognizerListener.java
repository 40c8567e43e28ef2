/*
 * Relays speech recognizer events to XunfeiVoiceInput, changing its fields and popup directly.
 * Volume switches the wave animation on or off, results are inserted at the cursor, and end or
 * error closes the session.
 */
package unnamed;

import com.iflytek.cloud.speech.RecognizerResult;
import com.torvivex.client.activity4648.R;

class XunfeiRecognizerListener implements XunfeiRecognizerCallback {

	final XunfeiVoiceInput owner;

	XunfeiRecognizerListener(XunfeiVoiceInput voiceInput) {
		owner = voiceInput;
	}

	@Override
	public void onBegin() {
		owner.showToast(R.string.xunfei_iat_begin);
		owner.stopRecordingAnim();
		// The OK label changes once speech has begun.
		owner.okButton.setText(R.string.speek_done);
	}

	@Override
	public void onVolume(int volume) {
		if (volume == 0) {
			owner.stopRecordingAnim();
		} else {
			owner.startRecordingAnim();
		}

	}

	@Override
	public void onResult(RecognizerResult recognizerResult, boolean isLast) {
		owner.stopRecordingAnim();
		String newText = JsonParser.parse(recognizerResult.getResultString()).trim();
		// Only the latest chunk is kept, and cancel deletes only that many characters.
		owner.recognizedText = newText;
		int pos = owner.editText.getSelectionStart();
		owner.editText.getText().insert(pos, newText);
		// After OK was pressed, the popup closes only with the final result.
		if (owner.confirmed && isLast) {
			owner.stopRecording();
			owner.dismissPopup();
		}
	}

	@Override
	public void onEnd() {
		owner.stopRecordingAnim();
		owner.stopRecording();
		owner.dismissPopup();
	}

	@Override
	public void onEventRaw(int eventType, int arg1, int arg2, String bundle) {

	}

	@Override
	public void onRecognizeError(LoadError error) {
		owner.showToast(R.string.say_nothing);
		owner.stopRecordingAnim();
		owner.stopRecording();
		owner.dismissPopup();
	}

}
