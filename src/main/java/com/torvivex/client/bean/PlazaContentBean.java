/*
 * Read-only local-info detail; every field, coordinates and times included, is a string, so lat
 * and lng need parsing before they are used as numbers.
 */
package com.torvivex.client.bean;

/**
 * 生活信息详情（phone 为以 "|" 分隔的号码）
 */
public class PlazaContentBean {
	private String id;
	private String title;
	private String dateline;
	private String deputytitle;
	private String content;
	private String starttime;
	private String endtime;
	private String addr;
	private String author;
	/**
	 * When split with String.split, the "|" must be escaped, because | is a regex operator.
	 */
	private String phone;
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDeputytitle() {
		return deputytitle;
	}

	public String getContent() {
		return content;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getAddr() {
		return addr;
	}

	public String getAuthor() {
		return author;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
