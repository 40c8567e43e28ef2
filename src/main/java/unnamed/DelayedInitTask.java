/*
 * Starts UpdateService with op 1 only when the stored "update_on_off" value is exactly "true"; any
 * other value, including empty, skips it.
 */
package unnamed;

import android.content.Intent;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.UpdateService;

/**
 * 主界面打开一秒后：开启了自动更新时检查新版本
 */
public class DelayedInitTask implements Runnable {
	final MainActivity activity;

	public DelayedInitTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ("true".equals(PrefsUtil.getString(activity, "update_on_off"))) {
			Intent intent = new Intent(activity, UpdateService.class);
			// op selects the service's action; AppConfig uses op 4 for crash reports.
			intent.putExtra("op", 1);
			activity.startService(intent);
		}
	}
}
