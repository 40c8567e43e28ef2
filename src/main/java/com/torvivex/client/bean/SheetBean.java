/*
 * Describes a table inside a post by its row and column bounds and an ordered list of rows. Each
 * row holds a list of SheetCellBean cells.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 帖子中的表格
 */
public class SheetBean {
	private int maxRow;
	private int maxColumn;
	private List<SheetRowBean> rows;

	public int getMaxRow() {
		return maxRow;
	}

	public int getMaxColumn() {
		return maxColumn;
	}

	public List<SheetRowBean> getRows() {
		return rows;
	}

	/**
	 * 表格的一行
	 */
	public static class SheetRowBean {
		/**
		 * getCells returns this list itself, or null if no cells were set.
		 */
		private List<SheetCellBean> cells;

		public List<SheetCellBean> getCells() {
			return cells;
		}
	}
}
