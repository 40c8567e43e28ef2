/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.MapController。
 * 本替身不画地图，各项设置不起作用。
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void setZoom(float zoom) {
	}

	public void enableClick(boolean enable) {
	}

	public void setCompassMargin(int x, int y) {
	}

	public void setRotation(int rotation) {
	}

	public void animateTo(GeoPoint point) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
