/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.MapController。
 * 只记下缩放级别和中心点，本替身不画地图。
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private float zoom = 12f;
	private GeoPoint center = null;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean enable) {
	}

	public void setCompassMargin(int x, int y) {
	}

	public void setRotation(int rotation) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
