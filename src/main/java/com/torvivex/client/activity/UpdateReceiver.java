/*
 * Turns the action_id of a broadcast into a started screen; an unknown or missing id starts
 * nothing.
 */
package com.torvivex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 升级消息：4097 有新版本，弹出升级提示；4098 出现未捕获的异常，重新打开主界面并提示
 */
public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent target = null;
		switch (intent.getIntExtra("action_id", 0)) {
		case 4097:
			target = new Intent(context, UpdateDialogActivity.class);
			break;
		case 4098:
			target = new Intent(context, MainActivity.class);
			target.putExtra("action_id", 4098);
			break;
		default:
			return;
		}
		// A receiver's context is not an activity, so starting an activity from here needs the
		// new-task flag.
		target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(target);
	}
}
