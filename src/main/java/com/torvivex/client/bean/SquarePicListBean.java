/*
 * Holds one page of image-square items as Lv2GvItemBean entries, together with the current page
 * number and the total page count.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 图片广场列表
 */
public class SquarePicListBean {
	/**
	 * Both page values are strings, so they must be parsed before any comparison or arithmetic.
	 */
	private String nowPage;
	private String totalPage;
	private List<Lv2GvItemBean> data;

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<Lv2GvItemBean> getData() {
		return data;
	}
}
