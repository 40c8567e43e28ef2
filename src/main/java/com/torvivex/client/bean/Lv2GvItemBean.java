/*
 * Read-only picture entry with an id, title and image URL, plus digg and bury counts held as
 * strings.
 */
package com.torvivex.client.bean;

/**
 * 图片广场中的一张图片
 */
public class Lv2GvItemBean {
	private String id;
	private String title;
	private String imgUrl;
	private String digg;
	private String bury;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDigg() {
		return digg;
	}

	public String getBury() {
		return bury;
	}
}
