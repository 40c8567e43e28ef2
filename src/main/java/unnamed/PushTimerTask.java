/*
 * Timer task that, on each tick, asks the shared PushNotificationManager for both kinds of push,
 * first 0 and then 1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时请求推送：每次依次请求 push 和 torvivexPush 两个接口，在计时器线程里执行
 */
class PushTimerTask extends TimerTask {

	PushTimerTask(Context context, Handler handler, RepeatTimer timer, long delay, long period) {
	}

	@Override
	public void run() {
		PushNotificationManager.getInstance().requestPush(0);
		PushNotificationManager.getInstance().requestPush(1);
	}
}
