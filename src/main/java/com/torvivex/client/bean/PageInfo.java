/*
 * Current page and total pages held as text; callers must parse them before comparing.
 */
package com.torvivex.client.bean;

/**
 * 分页信息（数字字符串）
 */
public class PageInfo {
	private String nowPage;
	private String totalPage;

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}
}
