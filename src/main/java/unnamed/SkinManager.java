/*
 * Singleton that maps mode 0 to ThemeManager's default name and any other mode to the given name,
 * then hands that to ThemeManager.
 */
package unnamed;

import android.app.Activity;

/**
 * 应用皮肤：mode 0 为内置皮肤（name 是本应用的包名），mode 1 为已下载的皮肤 name
 */
public class SkinManager {
	private static SkinManager instance = new SkinManager();

	public static SkinManager getInstance() {
		return instance;
	}

	public void applySkin(Activity activity, int mode, String name) {
		String skin = mode == 0 ? ThemeManager.DEFAULT_NAME : name;
		ThemeManager.getInstance(activity).setSkin(activity, skin);
	}
}
