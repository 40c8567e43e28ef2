/*
 * Holds one user's profile: id, name, avatar address, friend and thread counts, group title,
 * registration, online, visit and post times, credits, and a list of ExtcreditsBean entries.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 用户资料
 */
public class UserBean {
	private String uId;
	private String userName;
	private String avtUrl;
	private String friends;
	private String threads;
	private String grouptitle;
	private String regDate;
	private String olTime;
	private String lastVisit;
	private String lastPost;
	/**
	 * credits is a single string, kept separate from the ExtcreditsBean list that follows it.
	 */
	private String credits;
	private List<ExtcreditsBean> extcreditsBeans;

	/**
	 * The getter is spelled getuId, with a lower-case u, for the field uId.
	 */
	public String getuId() {
		return uId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvtUrl() {
		return avtUrl;
	}

	public String getFriends() {
		return friends;
	}

	public String getThreads() {
		return threads;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getOlTime() {
		return olTime;
	}

	public String getLastVisit() {
		return lastVisit;
	}

	public String getLastPost() {
		return lastPost;
	}

	public String getCredits() {
		return credits;
	}

	public List<ExtcreditsBean> getExtcreditsBeans() {
		return extcreditsBeans;
	}
}
