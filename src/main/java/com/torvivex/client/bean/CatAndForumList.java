/*
 * Forum directory built as two lists: childs has one list of forum maps for each entry in group,
 * in the same order.
 */
package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

/**
 * 版块分类（group 的键 "g"）及各分类下的版块（键 fid, title, todayposts, imgurl）
 */
public class CatAndForumList {
	private List<Map<String, String>> group;
	private List<List<Map<String, String>>> childs;

	public List<Map<String, String>> getGroup() {
		return group;
	}

	public List<List<Map<String, String>>> getChilds() {
		return childs;
	}
}
