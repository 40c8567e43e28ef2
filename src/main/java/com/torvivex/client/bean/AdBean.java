/*
 * Read-only ad record with no setters; adType decides whether tid, fid or webUrl identifies the
 * target.
 */
package com.torvivex.client.bean;

/**
 * 广告（adType: "2" 帖子，"7" 版块，"8" 帖子详情页，其他为网页）
 */
public class AdBean {
	private String adID;
	private String adTitle;
	/**
	 * Held as a string, so comparisons must use string values such as "2", not ints.
	 */
	private String adType;
	private String tid;
	private String fid;
	private String webUrl;
	private String imgUrl;

	public String getAdID() {
		return adID;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdType() {
		return adType;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
