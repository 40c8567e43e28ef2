/*
 * Serializable post content item; msg can be rewritten, but msgType has no setter.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 帖子内容项（文字或图片地址；msgType 0 为文字）
 */
public class PostDetailTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msg;
	private int msgType;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getMsgType() {
		return msgType;
	}
}
