/*
 * Read-only joke record with its id, title, body text and source.
 */
package com.torvivex.client.bean;

/**
 * 笑话
 */
public class JokeDetailBean {
	private String id;
	private String title;
	private String content;
	private String sourceFrom;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}
}
