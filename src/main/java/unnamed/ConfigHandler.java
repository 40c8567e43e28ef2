/*
 * Splash-page handler that treats config success (4) and failure (2) the same way: it marks the
 * data as loaded and asks the page to move on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 启动配置读完（成功或失败）后，闪屏页可以进入下一页
 */
class ConfigHandler extends Handler {
	final SplashPage page;

	ConfigHandler(SplashPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
		case 4:
			page.dataLoaded = true;
			page.jumpToNext();
			break;
		default:
			break;
		}
	}
}
