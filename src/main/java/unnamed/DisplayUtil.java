/*
 * Small static helpers for screen size, external storage state and the client's user-agent string.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * 屏幕、存储卡与 WebView 的 UserAgent
 */
public class DisplayUtil {

	/**
	 * Reads the size from the activity's resources.
	 */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 当前窗口所在显示区域的宽度
	 */
	public static int getWindowWidth(Activity activity) {
		// Reads metrics from the window manager's default display, not from the resources.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 系统的 UserAgent 后加上本客户端的标识
	 */
	public static String getUserAgent() {
		// Falls back to "Android" when the system property is unset, so the suffix is always
		// appended to something.
		return System.getProperty("http.agent", "Android") + " Torvivex/Android";
	}
}
