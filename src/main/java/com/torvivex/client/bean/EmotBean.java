/*
 * Read-only sign-in mood that pairs a mood id with its image URL.
 */
package com.torvivex.client.bean;

/**
 * 签到心情（qdxq 为心情 id）
 */
public class EmotBean {
	private String qdxq;
	private String imgurl;

	public String getQdxq() {
		return qdxq;
	}

	public String getImgurl() {
		return imgurl;
	}
}
