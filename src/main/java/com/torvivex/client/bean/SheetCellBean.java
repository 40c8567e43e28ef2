/*
 * Describes one table cell: its content items as PostDetailTypeBean entries, the number of rows
 * and columns it spans, and a cSpecStart value.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 表格单元格
 */
public class SheetCellBean {
	private List<PostDetailTypeBean> contents;
	private int rowSpan;
	private int colSpan;
	private int cSpecStart;

	public List<PostDetailTypeBean> getContents() {
		return contents;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	/**
	 * The getter is spelled getCSpecStart, with a capital C, for the field cSpecStart.
	 */
	public int getCSpecStart() {
		return cSpecStart;
	}
}
