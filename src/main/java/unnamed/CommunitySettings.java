/*
 * Turns server-sent config values, read through PrefsUtil, into the community page's switches,
 * titles, default tab and notice flag. Each getter reads the value again on every call.
 */
package unnamed;

import android.content.Context;

/**
 * 社区页的设置，来自服务器下发的配置（"torvivex_app"）：readEnable、lifeEnable、resourceEnable（"0" 为关），
 * readTitle、lifeTitle、resourceTitle、communityTitle、defaultTab（0 阅读 1 生活 2 资源），newNotice（"1" 有新公告）
 */
public class CommunitySettings {

	private static boolean enabled(Context context, String key) {
		// Any value except exactly "0" counts as on, including an empty or null value, so each
		// section is on unless the server sends "0".
		return !"0".equals(PrefsUtil.getConfigValue(context, key));
	}

	private static String title(Context context, String key, String def) {
		String title = PrefsUtil.getConfigValue(context, key);
		// Only the empty string falls back to def; any other value is used as the title.
		return "".equals(title) ? def : title;
	}

	public static boolean isReadEnabled(Context context) {
		return enabled(context, "readEnable");
	}

	public static boolean isLifeEnabled(Context context) {
		return enabled(context, "lifeEnable");
	}

	public static boolean isResourceEnabled(Context context) {
		return enabled(context, "resourceEnable");
	}

	public static String getReadTitle(Context context) {
		return title(context, "readTitle", "阅读");
	}

	public static String getLifeTitle(Context context) {
		return title(context, "lifeTitle", "生活");
	}

	public static String getResourceTitle(Context context) {
		return title(context, "resourceTitle", "资源");
	}

	public static String getCommunityTitle(Context context) {
		return title(context, "communityTitle", "社区");
	}

	public static int getDefaultTab(Context context) {
		try {
			// "2" gives 2 (resources). null, empty or non-numeric gives 0. An out-of-range value
			// such as "5" is returned unchanged.
			return Integer.parseInt(PrefsUtil.getConfigValue(context, "defaultTab"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean hasNewNotice(Context context) {
		// Only exactly "1" means there is a new notice.
		return "1".equals(PrefsUtil.getConfigValue(context, "newNotice"));
	}
}
