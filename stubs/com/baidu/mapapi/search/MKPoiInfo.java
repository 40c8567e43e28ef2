/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKPoiInfo，搜索到的一个地点。
 */
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
	public String address;
	public String phoneNum;
	public int ePoiType;
}
