/*
 * Thin facade over the ThemeManager singleton. Observer registration, the style name and the
 * signed-in uid are all forwarded there, so both classes share one observer list.
 */
package unnamed;

/**
 * 页面在这里登记，皮肤或风格改变时得到通知（与 ThemeManager 是同一组观察者）；
 * 还给出当前风格和当前登录的账号
 */
public class AccountManager {
	private static AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
		return instance;
	}

	public void register(SkinObserver observer) {
		ThemeManager.getInstance().register(observer);
	}

	public void unregister(SkinObserver observer) {
		ThemeManager.getInstance().unregister(observer);
	}

	/**
	 * 当前风格的名字（yellow、blue）
	 */
	public String getStyleName() {
		return ThemeManager.getInstance().getStyle();
	}

	/**
	 * 当前登录的 uid，未登录为 ""
	 */
	public String getCurrentAccount() {
		ThemeManager tm = ThemeManager.getInstance();
		// Until ThemeManager holds a context no preferences can be read, so "" stands for signed
		// out.
		return tm.context == null ? "" : PrefsUtil.getUserId(tm.context);
	}
}
