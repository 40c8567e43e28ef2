/*
 * Local-info list item; its type decides whether id, tid or fid is the target, and isRead is the
 * only field that has a setter.
 */
package com.torvivex.client.bean;

/**
 * 生活信息（type: "1" 内容，"2" 帖子，"3" 版块）
 */
public class PlazaItemBean {
	private String id;
	private String type;
	private String title;
	private String fid;
	private String tid;
	private String addr;
	private String image;
	private String imageUrl;
	private String views;
	private String lat;
	private String lng;
	/**
	 * Starts false and changes only through setIsRead; the getter is named getIsRead rather than
	 * isRead.
	 */
	private boolean isRead;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getFid() {
		return fid;
	}

	public String getTid() {
		return tid;
	}

	public String getAddr() {
		return addr;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getViews() {
		return views;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
}
