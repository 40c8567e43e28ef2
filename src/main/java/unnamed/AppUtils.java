/*
 * Static PackageManager helpers: this app's version code, a snapshot of installed packages as
 * AppInfo beans, and launching another app by package name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用与已安装应用的信息
 */
public class AppUtils {

	/**
	 * 本应用的 versionCode，取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Returns 0 if the lookup throws NameNotFoundException.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 已安装的应用（包名、版本名、versionCode）
	 */
	public static ArrayList<AppInfo> getInstalledApps(Context context) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		// Flag 0 asks only for basic package info, which covers the three fields the loop copies.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			AppInfo app = new AppInfo();
			app.packageName = info.packageName;
			app.versionName = info.versionName;
			app.versionCode = info.versionCode;
			apps.add(app);
		}
		return apps;
	}

	/**
	 * 打开已安装的应用；没有启动界面时不做什么
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets this start an activity from a context that is not an Activity, such as
			// the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
