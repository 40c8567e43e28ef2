/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKTransitRoutePlan，一个公交方案。
 */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
}
