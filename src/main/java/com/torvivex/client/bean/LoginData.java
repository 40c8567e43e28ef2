/*
 * Mutable pair of username and password; the password is held as plain text in this object.
 */
package com.torvivex.client.bean;

/**
 * 记住的登录信息
 */
public class LoginData {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
