/*
 * One page of favourites: the items plus the paging info for that page.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 收藏列表
 */
public class FavDataBean {
	private List<FavsBean> data;
	private PageInfo pageInfo;

	public List<FavsBean> getData() {
		return data;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
