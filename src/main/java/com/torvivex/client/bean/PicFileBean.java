/*
 * Mutable holder for the list of picture folders, null until it is set.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 图片文件夹列表
 */
public class PicFileBean {
	private List<PicFileDetailBean> picFileList;

	public List<PicFileDetailBean> getPicFileList() {
		return picFileList;
	}

	public void setPicFileList(List<PicFileDetailBean> picFileList) {
		this.picFileList = picFileList;
	}
}
