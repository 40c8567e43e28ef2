/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.RouteOverlay，步行、驾车路线图层。
 * MKSearch 替身没有路线服务，不会给出路线，所以这里的范围总是 0。
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
	}

	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
