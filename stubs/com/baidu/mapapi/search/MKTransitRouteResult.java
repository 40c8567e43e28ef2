/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKTransitRouteResult，公交路线搜索结果。
 * MKSearch 替身没有路线服务，不会产生它。
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
