/*
 * Receives login events for XunfeiVoiceInput; only onError acts, showing a failure toast through
 * its owner when an error is given. The owner's context must already be set, as login() does
 * before it starts the login.
 */
package unnamed;

import android.os.Bundle;

import com.torvivex.client.activity4648.R;

class XunfeiLoginListener implements XunfeiLoginCallback {

	final XunfeiVoiceInput owner;

	XunfeiLoginListener(XunfeiVoiceInput voiceInput) {
		owner = voiceInput;
	}

	@Override
	public void onEvent(int event, Bundle bundle) {

	}

	@Override
	public void onData(byte[] data) {

	}

	@Override
	public void onError(LoadError loadError) {
		if (loadError != null) {
			owner.showToast(R.string.xunfei_login_fail);
		}
	}
}
