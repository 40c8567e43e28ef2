/*
 * Builds server URLs from a base address and named paths. settings() loads the bundled properties
 * once. getBaseUrl prefers the stored preference, and getUrl, get and getHost all derive from
 * these two sources.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址与各接口路径。
 * 基础地址是一项设置：SharedPreferences "torvivex_app" 里的 "baseUrl" 优先，没有时用随应用发布的
 * torvivex.properties 里的 baseUrl。其它命名的值也来自 torvivex.properties。
 * 静态方法没有 Context，由 init 保存应用的 Context（AppInitializer 在启动时调用）。
 */
public class UrlConfig {
	private static final String SETTINGS_FILE = "torvivex.properties";
	public static final String KEY_BASE_URL = "baseUrl";

	private static Context appContext;
	private static Properties settings;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized, so concurrent first calls load the file only once. A missing or unreadable
	 * file leaves an empty Properties, which is cached as well.
	 */
	private static synchronized Properties settings() {
		if (settings == null) {
			Properties p = new Properties();
			try {
				InputStream in = UrlConfig.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
				if (in != null) {
					p.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			settings = p;
		}
		return settings;
	}

	/**
	 * 以 / 结尾的基础地址
	 */
	public static String getBaseUrl() {
		// Before init, or when the preference is empty, the bundled value or the local fallback
		// address is used.
		String url = appContext == null ? "" : PrefsUtil.getConfigValue(appContext, KEY_BASE_URL);
		if (url.length() == 0) {
			url = settings().getProperty(KEY_BASE_URL, "http://127.0.0.1:8080/");
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * 基础地址的 scheme://host[:port]/ 部分
	 */
	public static String getHost() {
		String base = getBaseUrl();
		int start = base.indexOf("://");
		int end = base.indexOf('/', start < 0 ? 0 : start + 3);
		return end < 0 ? base + "/" : base.substring(0, end + 1);
	}

	/**
	 * 论坛网页版地址
	 */
	public static String getWebUrl() {
		return getUrl("webPath");
	}

	/**
	 * 命名路径的完整地址；没有这个键时为 null
	 */
	public static String getUrl(String key) {
		String value = settings().getProperty(key);
		if (value == null) {
			return null;
		}
		if (value.startsWith("http://") || value.startsWith("https://")) {
			return value;
		}
		return getBaseUrl() + value;
	}

	/**
	 * 命名的值：以 Path 结尾的键给完整地址（与 getUrl 相同），其它原样返回；没有时为 null
	 */
	public static String get(String key) {
		if (key.endsWith("Path")) {
			return getUrl(key);
		}
		return settings().getProperty(key);
	}

	/**
	 * 站点 id
	 */
	public static String getCid() {
		return settings().getProperty("cid", "");
	}
}
