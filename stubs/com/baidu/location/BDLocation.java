/*
 * 替身：百度定位 SDK（LocSDK 3.x）的 com.baidu.location.BDLocation，一次定位的结果。
 * 由本目录的 LocationClient 替身填写：坐标取自 Android LocationManager 最后已知的位置，
 * 地址、城市和附近地点取自 Android 的 Geocoder（取不到时用坐标文字代替）。
 */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	float direction;
	String addrStr;
	String city;
	String poi;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// 精度半径，单位：米
	public float getRadius() {
		return radius;
	}

	// 方向（SDK 原有的拼写）
	public float getDerect() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	// 附近地点的 JSON：{"p":[{"name":..,"addr":..,"tel":..}]}，只在 onReceivePoi 的结果里有
	public String getPoi() {
		return poi;
	}
}
