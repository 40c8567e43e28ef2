/*
 * 替身：百度定位 SDK（LocSDK 3.x）的 com.baidu.location.LocationClientOption，定位参数。
 * LocationClient 替身用到 openGps、addrType、priority、poiNumber，其余只是记下。
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps = false;
	String addrType = null;
	String coorType = null;
	// 1 = GpsFirst，2 = NetWorkFirst
	int priority = 2;
	int poiNumber = 0;
	float poiDistance = 0f;
	boolean cacheDisabled = false;
	boolean poiExtraInfo = false;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// "all" 表示结果里要有地址
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
