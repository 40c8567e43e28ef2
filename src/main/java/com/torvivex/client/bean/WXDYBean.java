/*
 * Holds a list of WeiXinDyItem entries. Unlike most classes here it also has a setter, so the list
 * can be replaced after the object is built.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 微信订阅
 */
public class WXDYBean {
	private List<WeiXinDyItem> childs;

	public List<WeiXinDyItem> getChilds() {
		return childs;
	}

	public void setChilds(List<WeiXinDyItem> childs) {
		this.childs = childs;
	}
}
