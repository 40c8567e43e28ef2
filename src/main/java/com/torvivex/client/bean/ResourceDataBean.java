/*
 * Describes one resource entry: its name and category, a group number, its kind, addresses, app
 * package details, an introduction, an icon and sizes.
 */
package com.torvivex.client.bean;

/**
 * 资源（type: "1" 应用，"2" 网页，"3" 文件）
 */
public class ResourceDataBean {
	private String id;
	private String name;
	private String category;
	/**
	 * isCategory and groupId are the only fields that are not strings. The primitive types mean
	 * that an unset value reads as false or 0.
	 */
	private boolean isCategory;
	private int groupId;
	private String type;
	private String url;
	/**
	 * The apk size, version code and version number are kept as strings, so any numeric use needs
	 * parsing first.
	 */
	private String apkUrl;
	private String apkSize;
	private String apkVersionCode;
	private String apkVersionNumber;
	private String introduction;
	private String packageName;
	private String downloads;
	private String icon;
	private String size;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public boolean getIsCategory() {
		return isCategory;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getApkSize() {
		return apkSize;
	}

	public String getApkVersionCode() {
		return apkVersionCode;
	}

	public String getApkVersionNumber() {
		return apkVersionNumber;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloads() {
		return downloads;
	}

	/**
	 * downloads is the only field with a setter, so the count can be changed on an existing
	 * object.
	 */
	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public String getIcon() {
		return icon;
	}

	public String getSize() {
		return size;
	}
}
