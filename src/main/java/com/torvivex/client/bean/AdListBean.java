/*
 * Wrapper whose data field holds the ads; the field stays null if it is never filled.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 广告列表
 */
public class AdListBean {
	private List<AdBean> data;

	public List<AdBean> getData() {
		return data;
	}
}
