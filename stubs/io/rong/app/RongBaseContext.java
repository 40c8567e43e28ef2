/*
 * 替身：融云 IM（RongCloud）应用层的 io.rong.app.RongBaseContext，连接 IM 服务器的入口。
 * 这里没有融云的服务：connect 交给应用自己的 ChatManager，连接状态由 ChatManager 回答。
 */
package io.rong.app;

import android.content.Context;

import unnamed.ChatManager;

public class RongBaseContext {
	private static final RongBaseContext instance = new RongBaseContext();

	public static RongBaseContext getInstance() {
		return instance;
	}

	public void connect(Context context, String token) {
		ChatManager.getInstance().connect(context);
	}
}
