/*
 * Sends a new thread through a shared instance whose context comes from init. The anonymous Call
 * overrides request to run picker.upload on the request's background thread before the real post,
 * so the image aids join the parameters, and parse returns the new tid. All other parameters are
 * set before start, and aids is added later by upload.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.bean.PostThreadBean;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * 发新帖：先上传图片（进度发给图片栏），再发帖子和位置。
 * 结果：9 成功（obj 为新帖 tid），2 失败，5 服务器提示（String）；图片上传失败由图片栏提示，再以 3 恢复发送按钮。
 */
public class PostSender {
	private static PostSender instance = new PostSender();
	private Context context;

	public static PostSender getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param info 版块的发帖参数，主题分类已在 post 的 typeid 里
	 * @param location 位置，null 为不带位置
	 */
	public void send(final Handler handler, PostThreadBean post, PostDetailDataInfo info,
			final PostImagePicker picker, final HashMap<String, AddPicItemBean> images,
			CharSequence location) {
		new JsonRequestHelper.Call(context, handler, "api/thread/new") {
			@Override
			String request() throws IOException {
				// If an image fails, upload throws, so super.request never runs. The picker then
				// uses endCode 3 to re-enable the send button.
				picker.upload(this, images, 3);
				return super.request();
			}

			@Override
			Object parse(Object data) throws Exception {
				return ((JSONObject) data).getString("tid");
			}
		}.param("fid", post.getFid()).param("typeid", post.getTypeid() == null ? "" : post.getTypeid())
				.param("subject", post.getSubject()).param("message", post.getMessage())
				.param("location", location == null ? "" : location.toString()).post()
				.codes(2, 2, 5, 5, 2).success(9).start();
	}
}
