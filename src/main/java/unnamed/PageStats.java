/*
 * Both methods do nothing, so calls from activities have no effect.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面统计的替身：这里没有统计服务，进出页面不做记录。
 */
public class PageStats {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
