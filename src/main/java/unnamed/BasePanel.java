package unnamed;

/**
 * 由 Activity 承载的面板页的父类，用法与 BasePage 相同
 */
public class BasePanel extends BasePage {

	/**
	 * 打开登录界面，登录结果以 requestCode 回到宿主的 onActivityResult
	 */
	protected void requestLogin(int requestCode) {
		startLoginForResult(requestCode);
	}

	/**
	 * 加载失败
	 */
	protected void showLoadFailed() {
		showLoadError();
	}
}
