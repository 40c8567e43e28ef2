/*
 * Holds one subscribed article's id, its content and its source address, each read through a
 * getter.
 */
package com.torvivex.client.bean;

/**
 * 订阅文章详情
 */
public class RSSDetailBean {
	private String id;
	private String content;
	private String sourceurl;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getSourceurl() {
		return sourceurl;
	}
}
