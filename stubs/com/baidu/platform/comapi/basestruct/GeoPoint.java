/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.platform.comapi.basestruct.GeoPoint，
 * 以百万分之一度（E6）为单位的坐标点。
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
