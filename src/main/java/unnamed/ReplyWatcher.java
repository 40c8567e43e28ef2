/*
 * Text watcher on the reply box that acts only after each edit: with text it enables the reply
 * button at full opacity, and when empty it disables the button and fades it to half.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 回复框有文字时才能发送
 */
class ReplyWatcher implements TextWatcher {
	final ThreadDetailController outer;

	ReplyWatcher(ThreadDetailController controller) {
		outer = controller;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A box holding only spaces still counts as having text.
		boolean hasText = s.length() > 0;
		outer.replyButton.setEnabled(hasText);
		outer.replyButton.setAlpha(hasText ? 1f : 0.5f);
	}
}
