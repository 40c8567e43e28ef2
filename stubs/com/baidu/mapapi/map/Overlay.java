/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.map.Overlay，地图图层的基类。
 * 本替身不画地图，图层不保存数据。
 */
package com.baidu.mapapi.map;

public class Overlay {
}
