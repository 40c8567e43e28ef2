/*
 * Wraps one daemon Timer, so scheduled tasks never keep the process alive, and all tasks share its
 * single thread.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时重复执行的计时器（后台线程）
 */
class RepeatTimer {
	private Timer timer = new Timer(true);

	public void schedule(TimerTask task, long delay, long period) {
		timer.schedule(task, delay, period);
	}

	public Timer getTimer() {
		return timer;
	}
}
