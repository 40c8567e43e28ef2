/*
 * Timer task that reapplies the dictation parameters for the current language and starts listening
 * again.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 切换语言一秒后，按新语言重新开始听写
 */
class LanguageSwitchTask extends TimerTask {
	final XunfeiVoiceInput owner;

	LanguageSwitchTask(XunfeiVoiceInput owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.configureParams(owner.currentLanguageIndex());
		owner.startListening();
	}
}
