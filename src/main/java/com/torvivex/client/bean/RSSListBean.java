/*
 * Holds one subscribed article as a list entry: id, title, image address and publish time as
 * strings, plus a read flag.
 */
package com.torvivex.client.bean;

/**
 * 订阅文章
 */
public class RSSListBean {
	private String id;
	private String title;
	private String imgurl;
	private String publishtime;
	/**
	 * isRead is the only field with a setter, so it alone can change after the object is built.
	 */
	private boolean isRead;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
}
