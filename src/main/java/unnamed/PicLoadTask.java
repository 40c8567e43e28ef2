/*
 * BackgroundTask with Integer parameters and Integer result, used for the picture detail page's
 * list lookup.
 */
package unnamed;

import android.os.Handler;

import com.torvivex.client.activity.PicShowActivity;

/**
 * 图片详细页读图片列表的任务，工作在 PicLoadCallback 里，结果发给页面的 Handler
 */
public class PicLoadTask extends BackgroundTask<Integer, Void, Integer> {

	public PicLoadTask(PicShowActivity activity, Handler handler) {
		super();
	}
}
