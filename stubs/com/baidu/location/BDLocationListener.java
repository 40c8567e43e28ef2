/*
 * 替身：百度定位 SDK（LocSDK 3.x）的 com.baidu.location.BDLocationListener，定位结果的回调。
 * 本替身的 LocationClient 只在主线程上调用它。
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
