package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字读写 SharedPreferences（"torvivex_app" 存应用级的值：app_height、服务器下发的配置如 getPicSwitch 等）
 */
public class PrefUtil {

	/**
	 * 按 value 的类型存（String、Integer、Boolean、Long、Float），其它类型存 toString()
	 */
	public static void putValue(Context context, String name, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
		}
		editor.commit();
	}

	/**
	 * 按 type 读；没有存过时 String 为 ""，数字为 0，Boolean 为 false
	 */
	public static Object get(Context context, String name, String key, Class<?> type) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (type == Integer.class) {
			return sp.getInt(key, 0);
		} else if (type == Boolean.class) {
			return sp.getBoolean(key, false);
		} else if (type == Long.class) {
			return sp.getLong(key, 0L);
		} else if (type == Float.class) {
			return sp.getFloat(key, 0f);
		}
		return sp.getString(key, "");
	}
}
