/*
 * Installed-app record with public fields; only the package name and version code have getters.
 */
package com.torvivex.client.bean;

import android.graphics.drawable.Drawable;

/**
 * 已安装的应用
 */
public class AppInfo {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public Drawable appIcon;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
