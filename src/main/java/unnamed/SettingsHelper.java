/*
 * Writes the default floor-name JSON into preferences, either always or only when the stored value
 * reads back as an empty string.
 */
package unnamed;

import android.content.Context;

/**
 * 写入默认设置：楼层名称（第 0 项是楼层号后的后缀，1 起依次是各楼的名称）
 */
public class SettingsHelper {
	/**
	 * Stored as JSON array text, exactly as written here.
	 */
	private static final String DEFAULT_FLOOR_NAMES = "[\"楼\",\"楼主\",\"沙发\",\"板凳\",\"地板\"]";

	/**
	 * overwrite 为 false 时只补上还没有的值
	 */
	public static void setDefaults(Context context, boolean overwrite) {
		if (overwrite || "".equals(PrefsUtil.getFloorNames(context))) {
			PrefsUtil.putValue(context, PrefsUtil.APP_NAME, "floorNames", DEFAULT_FLOOR_NAMES);
		}
	}
}
