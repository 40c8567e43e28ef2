/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.ItemizedOverlay，标记图层。
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(T item) {
	}
}
