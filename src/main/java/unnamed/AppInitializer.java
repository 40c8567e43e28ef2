/*
 * Startup entry point: gives UrlConfig the context first, then installs AppConfig's crash handler.
 * Calling it again still leaves a single handler installed.
 */
package unnamed;

import android.content.Context;

/**
 * 应用启动时的初始化：保存应用的 Context 给 UrlConfig，接管未捕获的异常
 */
public class AppInitializer {
	private static AppInitializer instance = new AppInitializer();

	public static AppInitializer getInstance() {
		return instance;
	}

	public void init(Context context) {
		UrlConfig.init(context);
		AppConfig.getInstance().initialize(context);
	}
}
