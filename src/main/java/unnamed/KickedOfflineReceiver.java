/*
 * On the kicked-offline broadcast, disconnects the chat client and refreshes the main screen's
 * controller.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.activity.MainActivity;

/**
 * 聊天账号被踢下线：断开聊天连接并刷新主界面
 */
public class KickedOfflineReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public KickedOfflineReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ChatManager.getInstance().disconnect(activity);
		MainActivity.refreshController(activity);
	}
}
