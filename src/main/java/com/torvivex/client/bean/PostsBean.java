/*
 * Read-only thread list item that can turn itself into JSON text, so a list's string form can be
 * rebuilt into beans by JsonParser.
 */
package com.torvivex.client.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表中的一项
 */
public class PostsBean {
	private String tid;
	private String subject;
	private String lastposter;
	private String lastpost;
	private String views;
	private String replies;
	private String attachment;
	private String attachmenturl;
	private String displayOrder;
	private String forumName;

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getLastposter() {
		return lastposter;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getAttachmenturl() {
		return attachmenturl;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public String getForumName() {
		return forumName;
	}

	/**
	 * JSON 形式，可由 JsonParser 读回
	 */
	@Override
	public String toString() {
		// The keys match the field names, which lets JsonParser map the text back onto the same
		// fields.
		JSONObject json = new JSONObject();
		try {
			// A null field is removed rather than stored, so it is simply missing from the output.
			json.put("tid", tid);
			json.put("subject", subject);
			json.put("lastposter", lastposter);
			json.put("lastpost", lastpost);
			json.put("views", views);
			json.put("replies", replies);
			json.put("attachment", attachment);
			json.put("attachmenturl", attachmenturl);
			json.put("displayOrder", displayOrder);
			json.put("forumName", forumName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
