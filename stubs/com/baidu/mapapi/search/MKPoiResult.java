/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKPoiResult，地点搜索的一页结果。
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKPoiResult {
	private final List<MKPoiInfo> pois;

	MKPoiResult(List<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public List<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
