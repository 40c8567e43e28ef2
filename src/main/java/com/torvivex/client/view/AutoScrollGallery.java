/*
 * A Gallery that posts a repeating task when attached to the window. Every 5 seconds the task
 * moves to the next item by simulating a right d-pad key. The task is removed on detach, and a
 * touch removes it until the finger lifts.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自动翻页的画廊：显示在窗口上时每 5 秒翻到下一张，手指按住时暂停
 */
public class AutoScrollGallery extends Gallery {
	private static final long INTERVAL = 5000L;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With one item or none there is nothing to advance, but the task still posts itself
			// again.
			if (getCount() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollGallery(Context context) {
		super(context);
	}

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing the task first keeps a repeated attach from running two loops at once.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A finger on the gallery stops auto-advance, so the image does not move under the
			// finger.
			removeCallbacks(scrollTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(scrollTask);
			// After the finger lifts, the full interval restarts before the next advance.
			postDelayed(scrollTask, INTERVAL);
			break;
		}
		return super.onTouchEvent(event);
	}
}
