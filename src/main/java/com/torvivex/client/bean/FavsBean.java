/*
 * Read-only favourite entry; every field, counts included, is a string, so views and replies need
 * parsing before any arithmetic.
 */
package com.torvivex.client.bean;

/**
 * 收藏的帖子或版块
 */
public class FavsBean {
	/**
	 * Id of the favourite record itself, separate from the tid or fid it points to.
	 */
	private String favid;
	private String fid;
	private String tid;
	private String subject;
	private String lastposter;
	private String lastpost;
	private String views;
	private String replies;
	private String attachment;

	public String getFavid() {
		return favid;
	}

	public String getFid() {
		return fid;
	}

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getLastposter() {
		return lastposter;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getAttachment() {
		return attachment;
	}
}
