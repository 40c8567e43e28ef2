/*
 * Static helpers over two private SharedPreferences files: PREFS_NAME for login data, settings and
 * generic strings, and APP_NAME for app-level configuration, the guide flag and version info.
 * Every write goes through commit, so it is written synchronously on the caller's thread. Missing
 * string keys read as "". The only instance methods are the version getters, which use the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivex.client.bean.LoginData;

/**
 * 本地存储。
 * "torvivex_prefs"：登录信息（uid、auth、username、password、userinfo_avtUrl、im_name、im_token、ry_token）、
 * 设置开关（img_on_off、update_on_off、msg_push、msg_push_sound、msg_push_vibrate、locationVisible、fontSize）
 * 和各页面的标记；getString/putString 读写的都是这一个文件。
 * "torvivex_app"：应用级的值：服务器下发的配置（getConfigValue，如 youmiEnable、rongEnable、floorNames）、
 * 引导页标记、版本信息（needUpdate、updateContent），putValue/get 按名字读写的 "torvivex_app" 也是这个文件，
 * 退出登录或 clear 都不会清掉它。
 */
public class PrefsUtil {
	public static final String PREFS_NAME = "torvivex_prefs";
	public static final String APP_NAME = "torvivex_app";

	/**
	 * Used only by the version getters, and set to the application context by getInstance.
	 */
	private Context context;

	private PrefsUtil(Context context) {
		this.context = context;
	}

	/**
	 * Looked up on each call. Android returns the same cached instance for a given name within a
	 * process.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences app(Context context) {
		return context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
	}

	// ---------- 通用读写，没有存过时读出 "" ----------

	public static String getString(Context context, String key) {
		// Because the default is "", a stored empty string and a missing key read the same.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk before it returns, and its result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	// ---------- 按文件名写（如 "torvivex_app" 里的 app_height） ----------

	/**
	 * 按 value 的类型存（String、Integer、Boolean、Long、Float），其它类型存 toString()
	 */
	public static void putValue(Context context, String name, String key, Object value) {
		// name selects the file, so this can write into either file or any other.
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
			// A null becomes "", and any other type is stored as its toString. For example, a
			// Double 1.5 becomes "1.5", and reading it back with getFloat would throw
			// ClassCastException.
			editor.putString(key, value == null ? "" : value.toString());
		}
		editor.commit();
	}

	/**
	 * 记下当前页面的地址（登录页记基础地址，其它页面记空串）；代码里没有读它的地方
	 */
	public static void saveCurrentUrl(Context context, String url) {
		putString(context, "current_url", url);
	}

	// ---------- 登录 ----------

	/**
	 * 登录（或注册、QQ 登录）成功后保存；password 为 null 时保留原来记住的密码
	 */
	public static void saveLogin(Context context, String uid, String username, String password, String auth,
			String avtUrl) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// Nulls are stored as "", so getUserId returns "" both after saving a null uid and after
		// clearLogin.
		editor.putString("uid", uid == null ? "" : uid);
		editor.putString("username", username == null ? "" : username);
		// Passing null keeps the password remembered earlier.
		if (password != null) {
			editor.putString("password", password);
		}
		editor.putString("auth", auth == null ? "" : auth);
		editor.putString("userinfo_avtUrl", avtUrl == null ? "" : avtUrl);
		editor.commit();
	}

	/**
	 * 保存聊天（融云）的账号和令牌
	 */
	public static void saveImInfo(Context context, String imName, String imToken, String ryToken) {
		// The three values are chained into one commit, so they change together.
		prefs(context).edit().putString("im_name", imName == null ? "" : imName)
				.putString("im_token", imToken == null ? "" : imToken)
				.putString("ry_token", ryToken == null ? "" : ryToken).commit();
	}

	public static String getUserId(Context context) {
		return getString(context, "uid");
	}

	public static String getAuth(Context context) {
		return getString(context, "auth");
	}

	/**
	 * 记住的用户名和密码，用于填写登录表单
	 */
	public static LoginData getLoginData(Context context) {
		LoginData data = new LoginData();
		data.setUsername(getString(context, "username"));
		// Both values are "" when nothing is remembered or after clear.
		data.setPassword(getString(context, "password"));
		return data;
	}

	/**
	 * 退出登录：清掉 uid、auth、头像和聊天信息；用户名和密码留着填登录表单
	 */
	public static void clearLogin(Context context) {
		// Username, password and the settings are kept, and only the listed keys are removed.
		prefs(context).edit().remove("uid").remove("auth").remove("userinfo_avtUrl").remove("im_name")
				.remove("im_token").remove("ry_token").commit();
	}

	public static void clearImInfo(Context context) {
		prefs(context).edit().remove("im_name").remove("im_token").remove("ry_token").commit();
	}

	/**
	 * 清空 "torvivex_prefs" 里的全部内容（登录信息和设置）
	 */
	public static void clear(Context context) {
		// Also removes fontSize, so getFontSize falls back to "m". The APP_NAME file is not
		// touched.
		prefs(context).edit().clear().commit();
	}

	/**
	 * 签到时间（毫秒数的字符串）以用户名为键保存
	 */
	public static void saveSignTime(Context context, String username, String time) {
		// The username itself is the key, so each account keeps its own time in the same file, and
		// clear removes these entries too.
		putString(context, username, time);
	}

	// ---------- 字号：l 小、m 中、h 大 ----------

	public static void setFontSize(Context context, String size) {
		putString(context, "fontSize", size);
	}

	public static String getFontSize(Context context) {
		String size = getString(context, "fontSize");
		// A missing or empty value reads as "m".
		return "".equals(size) ? "m" : size;
	}

	// ---------- 应用级的值 ----------

	/**
	 * 服务器下发的配置值，没有时为 ""
	 */
	public static String getConfigValue(Context context, String key) {
		return app(context).getString(key, "");
	}

	/**
	 * 楼层名称的 JSON 数组（第 0 项是楼层号后面的后缀），没有时为 ""
	 */
	public static String getFloorNames(Context context) {
		return getConfigValue(context, "floorNames");
	}

	public static boolean isFirstLaunch(Context context) {
		// Returns true until markGuideShown stores true.
		return !app(context).getBoolean("guide_shown", false);
	}

	public static void markGuideShown(Context context) {
		app(context).edit().putBoolean("guide_shown", true).commit();
	}

	// ---------- 版本信息 ----------

	/**
	 * 检查更新后保存：needUpdate 为 "true" 时有新版本，content 是更新说明
	 */
	public static void saveVersionInfo(Context context, String needUpdate, String content) {
		// Both strings are stored as given, and the version getters read them back with "" as the
		// default.
		app(context).edit().putString("needUpdate", needUpdate).putString("updateContent", content).commit();
	}

	public static PrefsUtil getInstance(Context context) {
		// Each call builds a new wrapper around the application context, so the wrapper holds no
		// reference to the caller's Activity.
		return new PrefsUtil(context.getApplicationContext());
	}

	public String getNeedUpdate() {
		return app(context).getString("needUpdate", "");
	}

	public String getContent() {
		return app(context).getString("updateContent", "");
	}
}
