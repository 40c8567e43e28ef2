/*
 * Timer job that clears the main activity's pending-exit flag when it fires.
 */
package unnamed;

import com.torvivex.client.activity.MainActivity;

import java.util.TimerTask;

/**
 * 两秒内没有再按返回键，取消退出
 */
public class ExitTimerTask extends TimerTask {
	final MainActivity activity;

	public ExitTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not on the main thread.
		MainActivity.setExitPending(activity, false);
	}
}
