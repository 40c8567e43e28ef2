/*
 * Describes one row of a thread's detail view. itemType decides which fields the row uses: author
 * name, id, avatar, time and floor for type 0, a PostDetailTypeBean for content, or a SheetBean
 * for a table.
 */
package com.torvivex.client.bean;

/**
 * 帖子详情中的一行（itemType: 0 作者，1 文字，2 图片，3 表情，4 引用文字，5 引用图片，6 引用表情，7 表格）
 */
public class ThreadDetailBean {
	private int itemType;
	private String author;
	private String authorid;
	private String avatarUrl;
	private String dateline;
	/**
	 * floor is an int, so a floor that was never set reads as 0.
	 */
	private int floor;
	private String urls;
	private String title;
	private PostDetailTypeBean pdTypeBean;
	private SheetBean sheet;

	public int getItemType() {
		return itemType;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getDateline() {
		return dateline;
	}

	public int getFloor() {
		return floor;
	}

	public String getUrls() {
		return urls;
	}

	public String getTitle() {
		return title;
	}

	public PostDetailTypeBean getPdTypeBean() {
		return pdTypeBean;
	}

	public SheetBean getSheet() {
		return sheet;
	}
}
