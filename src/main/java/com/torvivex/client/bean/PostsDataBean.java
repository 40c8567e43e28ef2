/*
 * One page of a forum's threads, with its paging info, theme types and sub-forums.
 */
package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

/**
 * 版块帖子列表（forumlist 每项为 {"pb": PostsBean, "isClick": Boolean}）
 */
public class PostsDataBean {
	/**
	 * The maps are untyped, so callers must cast the pb value to PostsBean and isClick to Boolean.
	 */
	private List<Map<String, Object>> forumlist;
	private PageInfo pageinfo;
	private List<ThreadType> threadtypes;
	private List<HomeChildren> subforumlist;

	public List<Map<String, Object>> getForumlist() {
		return forumlist;
	}

	public void setForumlist(List<Map<String, Object>> forumlist) {
		// The only setter: the thread list can be replaced as a whole, while the other fields can
		// only be read.
		this.forumlist = forumlist;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public List<ThreadType> getThreadtypes() {
		return threadtypes;
	}

	public List<HomeChildren> getSubforumlist() {
		return subforumlist;
	}
}
