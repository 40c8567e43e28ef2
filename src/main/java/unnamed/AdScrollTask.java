/*
 * TimerTask that, on each tick from the timer's thread, posts a move to the next item onto the
 * handler's thread, where the gallery view can be touched.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Gallery;

import java.util.TimerTask;

/**
 * 广告画廊的自动翻页：计时器每到一次，就在界面线程上把画廊翻到下一张
 */
class AdScrollTask extends TimerTask {
	private Handler handler = null;
	private Gallery gallery = null;

	/**
	 * context、timer 和两个时间只是排程用的，翻页用不到。
	 */
	AdScrollTask(Context context, Handler handler, Gallery gallery,
			RepeatTimer timer, long delay, long period) {
		this.handler = handler;
		this.gallery = gallery;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A DPAD_RIGHT key press reuses Gallery's own key handling to move one item to the
				// right.
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		});
	}
}
