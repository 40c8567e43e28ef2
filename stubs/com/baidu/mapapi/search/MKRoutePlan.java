/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKRoutePlan，一个路线方案。
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
