package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 风格（色彩主题）的选择与当前皮肤，状态与观察者都在 ThemeManager2
 */
public class ThemeManager {
	private static ThemeManager instance = new ThemeManager();

	public static ThemeManager getInstance() {
		return instance;
	}

	public static ThemeManager getInstance(Context context) {
		ThemeManager2.getInstance(context);
		return instance;
	}

	public ThemeManager2 getRegistry() {
		return ThemeManager2.getInstance();
	}

	public void register(SkinObserver observer) {
		ThemeManager2.getInstance().register(observer);
	}

	/**
	 * 应用风格（yellow 为内置，其它需已下载），通知各页面
	 */
	public void applyTheme(Context context, String style) {
		ThemeManager2.getInstance(context).setStyle(context, style);
	}

	public String getCurrentSkin() {
		return ThemeManager2.getInstance().getSkin();
	}

	public static int getColor(Context context, String name) {
		return ThemeManager2.getInstance(context).getColor(context, name);
	}

	public static Drawable getDrawable(Context context, String name) {
		return ThemeManager2.getInstance(context).getDrawable(context, name);
	}
}
