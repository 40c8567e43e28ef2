/*
 * Read-only thread notification with the author's details, the time and the page of the thread it
 * refers to.
 */
package com.torvivex.client.bean;

/**
 * 帖子消息（news 为 0 表示已读）
 */
public class MyThreadMsgBean {
	private String tid;
	private String page;
	private String note;
	private String dateline;
	private String author;
	private String authorid;
	private String authoravatar;
	/**
	 * An int, unlike the string fields, so it can be compared with 0 directly; it is 0 if never
	 * filled.
	 */
	private int news;

	public String getTid() {
		return tid;
	}

	public String getPage() {
		return page;
	}

	public String getNote() {
		return note;
	}

	public String getDateline() {
		return dateline;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	public int getNews() {
		return news;
	}
}
