/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.OverlayItem，标记图层里的一个标记。
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	public OverlayItem(GeoPoint point, String title, String snippet) {
	}

	public void setMarker(Drawable marker) {
	}
}
