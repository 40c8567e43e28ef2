/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKSearchListener，搜索结果的回调。
 * 应用里的 SearchListenerAdapter 实现它；MKSearch 替身只在主线程上调用它。
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
