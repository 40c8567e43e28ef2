/*
 * Forum-tree node that can write itself out as JSON text and be read back, which is how lists of
 * these pass through intent extras to the sub-forum screen.
 */
package com.torvivex.client.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块树中的一项（node 为层级，type "sub" 为子版块，"" 为主题分类）
 */
public class HomeChildren {
	private String fid;
	private String title;
	private String path;
	/**
	 * Depth in the tree, held as an int, so it is written to JSON as a number.
	 */
	private int node;
	private boolean hasChild;
	private String type;
	private String typeid;
	private String todayposts;

	public String getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public int getNode() {
		return node;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTodayposts() {
		return todayposts;
	}

	/**
	 * JSON 形式，可由 JsonParser 读回
	 */
	@Override
	public String toString() {
		// JSONObject.put drops a key whose value is null, so null fields are missing from the text
		// rather than written as null.
		JSONObject json = new JSONObject();
		try {
			json.put("fid", fid);
			json.put("title", title);
			json.put("path", path);
			json.put("node", node);
			json.put("hasChild", hasChild);
			json.put("type", type);
			json.put("typeid", typeid);
			json.put("todayposts", todayposts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
