/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.MKGeneralListener，网络和 key 校验状态的回调。
 * BMapManager 替身不调用它。
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
