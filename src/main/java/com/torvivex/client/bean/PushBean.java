/*
 * Holds one push message: its kind, the thread id or url it opens, a title and a remark. toString
 * writes all five fields into one JSON object string.
 */
package com.torvivex.client.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送（pushType "1" 打开帖子 tid，其他打开 url；remark 用于去重）
 */
public class PushBean {
	private String pushType;
	private String tid;
	private String title;
	private String url;
	private String remark;

	public String getPushType() {
		return pushType;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * JSON 形式，可由 JsonParser 读回
	 */
	@Override
	public String toString() {
		// A field that is null is left out of the JSON, because org.json's put removes the key
		// when the value is null.
		JSONObject json = new JSONObject();
		try {
			json.put("pushType", pushType);
			json.put("tid", tid);
			json.put("title", title);
			json.put("url", url);
			json.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
