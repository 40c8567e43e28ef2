/*
 * Mutable summary of a picture folder: its name, path, picture count and the path of its first
 * picture.
 */
package com.torvivex.client.bean;

/**
 * 图片文件夹
 */
public class PicFileDetailBean {
	private String fileName;
	private int counts;
	/**
	 * Path of one picture in the folder, as distinct from filePath, which is the folder itself.
	 */
	private String firstPicPath;
	private String filePath;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
