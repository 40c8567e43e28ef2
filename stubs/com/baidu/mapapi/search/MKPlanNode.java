/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKPlanNode，路线搜索的起点或终点。
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
