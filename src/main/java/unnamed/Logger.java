/*
 * Sends debug messages to Android's Log.d under the given tag.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
