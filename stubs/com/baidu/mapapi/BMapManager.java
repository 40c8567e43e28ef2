/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.BMapManager，地图引擎的管理者。
 * 这里没有地图服务，也不校验 key：init 总是成功，不回调 MKGeneralListener。
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns true without checking the key and never calls the listener; the SDK checks the key
	 * and reports the result through the listener.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	// MKSearch 替身用它找 Geocoder 要的 Context
	public Context getContext() {
		return context;
	}
}
