package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 读取本机可分享的应用，结果由 ShareAppsTask 送到 handler（2 没有，4 为 ArrayList&lt;AppInfo&gt;）
 */
public class ShareHelper {
	Context context;
	/**
	 * 微信 id，与 ShareTargetAdapter 用的是同一个设置，有效时才加“朋友圈”
	 */
	String weixinId = UrlConfig.get("weiXinID");

	public ShareHelper(Context context) {
		this.context = context;
	}

	public void load(Handler handler) {
		BackgroundTask<Integer, Void, Integer> task = new BackgroundTask<Integer, Void, Integer>();
		// ShareAppsTask receives this helper, which gives it access to context and weixinId.
		task.setCallback(new ShareAppsTask(this, handler));
		task.start(0);
	}
}
