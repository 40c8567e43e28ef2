/*
 * Background body of the picture detail lookup: it passes the activity's image list, current image
 * URL and handler to ImageListCallback.sendIndex and returns whatever that call returns.
 */
package unnamed;

import com.torvivex.client.activity.PicShowActivity;

/**
 * 在图片列表里找到帖子的那张图片，把位置（找不到为 0）以 4 发给图片详细页的 Handler
 */
public class PicLoadCallback implements BackgroundTask.TaskCallback<Integer, Void, Integer> {

	final PicShowActivity activity;

	public PicLoadCallback(PicShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public Integer doInBackground(BackgroundTask<Integer, Void, Integer> task, Integer[] params)
			throws Exception {
		// The activity's image list must already be set before the task starts, because it is read
		// here off the main thread.
		return ImageListCallback.sendIndex(PicShowActivity.getImgList(activity).getImgList(),
				PicShowActivity.getImgUrl(activity), PicShowActivity.getHandler(activity));
	}
}
