/*
 * Mutable draft of a thread to post, holding the subject, message, target forum fid and typeid.
 */
package com.torvivex.client.bean;

/**
 * 要发的帖子
 */
public class PostThreadBean {
	private String subject;
	private String message;
	private String fid;
	/**
	 * A string, like the other ids, and null if no category was set.
	 */
	private String typeid;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
