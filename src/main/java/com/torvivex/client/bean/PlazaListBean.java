/*
 * Read-only wrapper for a list of local-info items; the list is null if nothing was filled.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 生活信息列表
 */
public class PlazaListBean {
	private List<PlazaItemBean> data;

	public List<PlazaItemBean> getData() {
		return data;
	}
}
