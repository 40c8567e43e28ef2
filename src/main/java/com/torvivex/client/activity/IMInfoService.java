/*
 * One-shot started service that may open the chat connection and then stops itself; it offers no
 * binding.
 */
package com.torvivex.client.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppConfig;
import unnamed.ChatManager;
import unnamed.PrefsUtil;

/**
 * 同步聊天账号：已登录并保存了聊天令牌时连接聊天服务器，做完即停止
 */
public class IMInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Connects only when chat is enabled, the stored auth value is not the empty string, and
		// no connection is already open.
		if (AppConfig.imEnabled && !"".equals(PrefsUtil.getAuth(this))
				&& !ChatManager.getInstance().isConnected()) {
			ChatManager.getInstance().connect(this);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
