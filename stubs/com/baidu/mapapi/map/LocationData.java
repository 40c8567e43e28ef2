/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.LocationData，“我的位置”图层的数据。
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	// 精度，单位：米
	public float accuracy;
	public float direction;
}
