/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKRoute，一条路线。
 */
package com.baidu.mapapi.search;

public class MKRoute {
}
