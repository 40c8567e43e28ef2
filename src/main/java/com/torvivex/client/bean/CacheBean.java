/*
 * Mutable cache row: the cached payload is held as raw JSON text, together with its time and
 * category.
 */
package com.torvivex.client.bean;

/**
 * 缓存记录（cid 为键，type 为缓存类别）
 */
public class CacheBean {
	private String cid;
	private String jsonData;
	/**
	 * Kept as text, so any check on the age of the entry must parse it first.
	 */
	private String cacheTime;
	private String type;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
