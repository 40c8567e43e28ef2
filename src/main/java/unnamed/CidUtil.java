package unnamed;

/**
 * 随应用发布的设置值（与 UrlConfig.getValue 相同）
 */
public class CidUtil {

	public static String getConfigValue(String key) {
		return UrlConfig.get(key);
	}
}
