/*
 * Read-only page of a thread holding the title, navigation path, paging info, posts and a picture
 * list.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 帖子详情的一页
 */
public class PostDetialListBean {
	private String title;
	private List<String> navigation;
	/**
	 * Named pageinfo here, not pageInfo as in the other list beans.
	 */
	private PageInfo pageinfo;
	private List<ThreadDetailBean> forummsginfo;
	private ImgListBean imgList;

	public String getTitle() {
		return title;
	}

	public List<String> getNavigation() {
		return navigation;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public List<ThreadDetailBean> getForummsginfo() {
		return forummsginfo;
	}

	public ImgListBean getImgList() {
		return imgList;
	}
}
