/*
 * One page of thread items; nowPage appears both here and inside pageInfo.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 帖子列表（我的帖子、搜索结果）
 */
public class MyThreadDataBean {
	private List<PostsBean> data;
	private String nowPage;
	private PageInfo pageInfo;

	public List<PostsBean> getData() {
		return data;
	}

	public String getNowPage() {
		return nowPage;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
