package unnamed;

import android.os.Handler;

import com.torvivex.client.activity.PicShowActivity;
import com.torvivex.client.bean.PostDetailTypeBean;

import java.util.List;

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
		List<PostDetailTypeBean> list = PicShowActivity.getImgList(activity).getImgList();
		String imgUrl = PicShowActivity.getImgUrl(activity);
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMsg() != null && list.get(i).getMsg().equals(imgUrl)) {
				index = i;
				break;
			}
		}
		Handler handler = PicShowActivity.getHandler(activity);
		handler.sendMessage(handler.obtainMessage(4, index));
		return index;
	}
}
