/*
 * Describes one system message: id, text, time, author name, author avatar address and a numeric
 * status.
 */
package com.torvivex.client.bean;

/**
 * 系统消息（status 为 1 表示已读）
 */
public class SystemMsgBean {
	private String id;
	private String message;
	private String dateline;
	private String author;
	private String authoravatar;
	/**
	 * status is an int, so an unset status reads as 0, which is not the read value 1.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	public int getStatus() {
		return status;
	}
}
