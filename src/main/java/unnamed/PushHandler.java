/*
 * Runs on the thread whose Looper it was built on, and turns push results into notifications,
 * choosing the notification id by message code; msg.obj must be a PushBean.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PushBean;

/**
 * 推送结果：4 为 push 接口的推送，5 为 torvivexPush 接口的推送，各用自己的通知 id
 */
class PushHandler extends Handler {
	final PushNotificationManager manager;

	PushHandler(PushNotificationManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			manager.showNotification(PushNotificationManager.NOTIFY_ID_PUSH, (PushBean) msg.obj);
			break;
		case 5:
			manager.showNotification(PushNotificationManager.NOTIFY_ID_UPDATE, (PushBean) msg.obj);
			break;
		// Any other code is ignored and shows nothing.
		default:
			break;
		}
	}
}
