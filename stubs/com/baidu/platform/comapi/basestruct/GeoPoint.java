/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.platform.comapi.basestruct.GeoPoint，
 * 以百万分之一度（E6）为单位的坐标点。
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
