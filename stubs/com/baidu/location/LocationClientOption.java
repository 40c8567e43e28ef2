/*
 * 替身：百度定位 SDK（LocSDK 3.x）的 com.baidu.location.LocationClientOption，定位参数。
 * LocationClient 替身用到 openGps、addrType、priority、poiNumber，其余不起作用。
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps = false;
	String addrType = null;
	// 1 = GpsFirst，2 = NetWorkFirst
	int priority = 2;
	int poiNumber = 0;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// "all" 表示结果里要有地址
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/**
	 * The type is ignored, so coordinates are never converted, unlike the SDK.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
