/*
 * Posted once a folder scan ends; it reaches the scanning thread's activity through static
 * accessors and tells that activity's grid adapter the data changed.
 */
package unnamed;

import com.torvivex.client.activity.PicSelectActivity;

/**
 * 扫描完目录后在主线程刷新图片格子
 */
public class ScanCompleteRunnable implements Runnable {

	final PicSelectActivity.PicFileScanThread thread;

	public ScanCompleteRunnable(PicSelectActivity.PicFileScanThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		PicSelectActivity activity = PicSelectActivity.PicFileScanThread.getActivity(thread);
		PicSelectActivity.getGridAdapter(activity).notifyDataSetChanged();
	}
}
