/*
 * Counts for mypost and pm, both held as ints and 0 by default.
 */
package com.torvivex.client.bean;

/**
 * 未读数
 */
public class NoticeNumBean {
	private int mypost;
	private int pm;

	public int getMypost() {
		return mypost;
	}

	public int getPm() {
		return pm;
	}
}
