/*
 * Serializable holder for picked pictures, keyed by path so that each path appears at most once.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 已选图片，以图片路径为键
 */
public class AddPicItemListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null, so a map must be set before any picture can be added.
	 */
	private HashMap<String, AddPicItemBean> picsHashMap;

	public HashMap<String, AddPicItemBean> getPicsHashMap() {
		return picsHashMap;
	}

	public void setPicsHashMap(HashMap<String, AddPicItemBean> picsHashMap) {
		this.picsHashMap = picsHashMap;
	}
}
