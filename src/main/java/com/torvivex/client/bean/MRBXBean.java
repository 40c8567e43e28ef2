/*
 * Read-only joke wrapper made of an id and a nested object that holds the content.
 */
package com.torvivex.client.bean;

/**
 * 每日笑话
 */
public class MRBXBean {
	private String id;
	private ContentBean mrbx;

	public String getId() {
		return id;
	}

	public ContentBean getMrbx() {
		return mrbx;
	}

	/**
	 * 笑话内容（HTML）
	 */
	public static class ContentBean {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
