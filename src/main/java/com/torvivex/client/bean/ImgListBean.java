/*
 * Serializable list of post content items, used as a collection of pictures.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片集合（每项的 msg 为图片地址）
 */
public class ImgListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds PostDetailTypeBean items and stays null until setImgList is called.
	 */
	private List<PostDetailTypeBean> imgList;

	public List<PostDetailTypeBean> getImgList() {
		return imgList;
	}

	public void setImgList(List<PostDetailTypeBean> imgList) {
		this.imgList = imgList;
	}
}
