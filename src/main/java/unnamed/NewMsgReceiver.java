/*
 * Refreshes the main screen's controller on each broadcast it is registered for, ignoring the
 * intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.activity.MainActivity;

/**
 * 聊天新消息或聊天登录成功：刷新主界面的未读标记
 */
public class NewMsgReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public NewMsgReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity.refreshController(activity);
	}
}
