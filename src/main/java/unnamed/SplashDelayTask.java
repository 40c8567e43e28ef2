/*
 * Run after the splash delay; it marks the guide step finished before calling onGuideDone with the
 * first-run flag.
 */
package unnamed;

/**
 * 启动界面停留两秒后，进入引导界面或下一个界面
 */
class SplashDelayTask implements Runnable {
	final SplashPage page;
	final boolean isFirstTime;

	SplashDelayTask(SplashPage page, boolean isFirstTime) {
		this.page = page;
		this.isFirstTime = isFirstTime;
	}

	@Override
	public void run() {
		page.guideFinished = true;
		page.onGuideDone(isFirstTime);
	}
}
