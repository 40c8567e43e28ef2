/*
 * Background job for the image-browse page. It finds which entry of the activity's image list has
 * the opened image's address and posts that position as message 4. It then returns the same
 * position.
 */
package unnamed;

import android.os.Handler;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.bean.PostDetailTypeBean;

import java.util.List;

/**
 * 在图片列表里找到点开的那张图片，把位置（找不到为 0）以 4 发给浏览页的 Handler
 */
public class ImageListCallback implements BackgroundTask.TaskCallback<Integer, Void, Integer> {

	final ImageBrowseActivity activity;

	public ImageListCallback(ImageBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public Integer doInBackground(BackgroundTask<Integer, Void, Integer> task, Integer[] params)
			throws Exception {
		// Reads the list, URL and handler from the activity through static accessors at run time.
		return sendIndex(ImageBrowseActivity.getImgList(activity).getImgList(),
				ImageBrowseActivity.getImageUrl(activity), ImageBrowseActivity.getHandler(activity));
	}

	/**
	 * 找到地址为 url 的图片的位置（找不到为 0），以 4 发给 handler（图片详细页的 PicLoadCallback 也用）
	 */
	static Integer sendIndex(List<PostDetailTypeBean> list, String url, Handler handler) {
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			// The first matching entry wins; entries with a null msg are skipped.
			if (list.get(i).getMsg() != null && list.get(i).getMsg().equals(url)) {
				index = i;
				break;
			}
		}
		// The message goes out even when nothing matched, so 0 means both "first image" and "not
		// found".
		handler.sendMessage(handler.obtainMessage(4, index));
		return index;
	}
}
