/*
 * Describes one row of an image's detail view. itemType selects which of the title, content, image
 * address and time fields the row uses.
 */
package com.torvivex.client.bean;

import java.util.HashMap;

/**
 * 图片详情中的一行（itemType: 0 标题，1 内容，2 图片，3 来源，4 评论）
 */
public class SquareImgDetailBean {
	private int itemType;
	private String title;
	private String content;
	private String imgUrl;
	private String time;
	/**
	 * The map is created together with each object. getMap returns that same map, so callers can
	 * put extra values into it directly.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	public int getItemType() {
		return itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTime() {
		return time;
	}

	public HashMap<String, Object> getMap() {
		return map;
	}
}
