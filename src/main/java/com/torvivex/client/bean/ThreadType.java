/*
 * Holds one thread category's id, title and count as strings. toString writes all three into a
 * JSON object string.
 */
package com.torvivex.client.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题分类
 */
public class ThreadType {
	private String typeid;
	private String title;
	private String nums;

	public String getTypeid() {
		return typeid;
	}

	public String getTitle() {
		return title;
	}

	public String getNums() {
		return nums;
	}

	/**
	 * JSON 形式，可由 JsonParser 读回
	 */
	@Override
	public String toString() {
		// A field that is null is dropped from the JSON, because org.json's put removes the key
		// when given null.
		JSONObject json = new JSONObject();
		try {
			json.put("typeid", typeid);
			json.put("title", title);
			json.put("nums", nums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
