/*
 * Mutable, serializable state for one picture picked for upload, covering its paths, position,
 * description and upload progress.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 待上传的图片（uploadStatus: 1 完成，2 暂停/失败，3 上传中；progress 如 "n%"）
 */
public class AddPicItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String picPath;
	private boolean addPic;
	/**
	 * An order index that is only stored here; nothing in this class keeps it in step with any
	 * list.
	 */
	private int position;
	private String imgDesc;
	/**
	 * The default 0 matches none of the listed statuses, so a new item has no upload state until
	 * one is set.
	 */
	private int uploadStatus;
	/**
	 * Kept as text rather than a number, so callers must parse it before doing any arithmetic on
	 * it.
	 */
	private String progress;
	/**
	 * Separate from picPath, so the thumbnail may be a different file from the picture itself.
	 */
	private String thumbPath;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public boolean isAddPic() {
		return addPic;
	}

	public void setAddPic(boolean addPic) {
		this.addPic = addPic;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}
