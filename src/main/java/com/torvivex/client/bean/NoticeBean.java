/*
 * Read-only notice with the author, avatar, time and message text.
 */
package com.torvivex.client.bean;

/**
 * 公告
 */
public class NoticeBean {
	private String author;
	private String dateline;
	/**
	 * The message body as received; this class applies no formatting to it.
	 */
	private String message;
	private String authoravatar;

	public String getAuthor() {
		return author;
	}

	public String getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}
}
