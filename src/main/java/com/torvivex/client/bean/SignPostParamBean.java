/*
 * Holds the sign-in data for a plugin: a message, today's sign-in flag, a list of EmotBean entries
 * and a list of quick-reply texts.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 签到信息（todaySignin "0" 为今天未签到）
 */
public class SignPostParamBean {
	private String pluginid;
	private String message;
	/**
	 * todaySignin is a string, so it is compared as text against "0" and not as a number.
	 */
	private String todaySignin;
	private List<EmotBean> emots;
	private List<String> fastReply;

	public String getPluginid() {
		return pluginid;
	}

	public String getMessage() {
		return message;
	}

	public String getTodaySignin() {
		return todaySignin;
	}

	public List<EmotBean> getEmots() {
		return emots;
	}

	public List<String> getFastReply() {
		return fastReply;
	}
}
