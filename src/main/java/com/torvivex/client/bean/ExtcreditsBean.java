/*
 * Read-only credit entry made of a display title and its value, both held as text.
 */
package com.torvivex.client.bean;

/**
 * 扩展积分
 */
public class ExtcreditsBean {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
