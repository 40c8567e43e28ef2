/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.MyLocationOverlay，“我的位置”图层。
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}
}
