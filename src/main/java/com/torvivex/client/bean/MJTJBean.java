/*
 * Read-only daily recommendation that holds three lists of the same item type: jiong, meng and
 * childs.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 每日推荐（囧图、萌图）
 */
public class MJTJBean {
	private List<ItemBean> jiong;
	private List<ItemBean> meng;
	/**
	 * Entries here carry a mark, while the other two lists use the same item type.
	 */
	private List<ItemBean> childs;

	public List<ItemBean> getJiong() {
		return jiong;
	}

	public List<ItemBean> getMeng() {
		return meng;
	}

	public List<ItemBean> getChilds() {
		return childs;
	}

	/**
	 * 推荐项；childs 中的项以 mark 区分栏目
	 */
	public static class ItemBean {
		private String id;
		private String title;
		private String mark;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getMark() {
			return mark;
		}
	}
}
