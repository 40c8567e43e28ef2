/*
 * Read-only wrapper for the list of nearby points; the list is null if nothing was filled.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 定位返回的周边位置点（键 "p"）
 */
public class LocPoiListBean {
	private List<LocPoiBean> p;

	public List<LocPoiBean> getP() {
		return p;
	}
}
