/*
 * Holds one page of SystemMsgBean messages together with its page number, which is kept as a
 * string.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgsBean {
	private List<SystemMsgBean> systemMsgsBean;
	private String nowPage;

	public List<SystemMsgBean> getSystemMsgsBean() {
		return systemMsgsBean;
	}

	public String getNowPage() {
		return nowPage;
	}
}
