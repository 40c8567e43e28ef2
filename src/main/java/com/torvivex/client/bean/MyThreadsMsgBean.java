/*
 * One page of thread notifications, with the page number held as text.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 帖子消息列表
 */
public class MyThreadsMsgBean {
	private List<MyThreadMsgBean> myThreadsMsgBean;
	private String nowPage;

	public List<MyThreadMsgBean> getMyThreadsMsgBean() {
		return myThreadsMsgBean;
	}

	public String getNowPage() {
		return nowPage;
	}
}
