/*
 * Holds static feature switches and serves as the process's default uncaught-exception handler.
 * initialize installs it and remembers the handler that was there before. While UpdateService is
 * attached, each crash is sent to it as an op 4 intent carrying the Throwable. Main-thread
 * crashes, and any crash with no service attached, then go on to the earlier handler.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 * 功能开关，以及未捕获异常的处理：异常交给接上的 UpdateService（op 4）上报，
 * 之后由 UpdateService 重新打开应用并提示。
 */
public class AppConfig implements Thread.UncaughtExceptionHandler {
	/** 聊天（融云）入口 */
	public static boolean imEnabled = true;
	public static boolean chatEnabled = true;
	/** 首页的操作提示层 */
	public static boolean tipsEnabled = true;
	/** 服务器配置 youmiEnable、rongEnable，"0" 为关 */
	public static boolean youmiEnabled = true;
	public static boolean rongEnabled = true;

	private static AppConfig instance = new AppConfig();

	private Service service;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * 接管未捕获的异常；重复调用只接管一次
	 */
	public void initialize(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This check keeps defaultHandler from becoming this object, which would make
		// uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * UpdateService 创建时接上，销毁时断开；只有接上时异常才交给它
	 */
	public void attach(Service service) {
		this.service = service;
	}

	public void detach() {
		this.service = null;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Read once into a local, so a detach on another thread cannot null the field between the
		// check and its use.
		Service s = service;
		if (s != null) {
			Intent intent = new Intent(s, s.getClass());
			intent.putExtra("op", 4);
			intent.putExtra("Throwable", ex);
			s.startService(intent);
		}
		// 主线程出错后应用无法继续，交给系统原来的处理
		if (s == null || thread == Looper.getMainLooper().getThread()) {
			// Null if no handler was installed before initialize; then nothing more runs.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
