/*
 * Singleton that posts a reply to a thread or a floor: an anonymous JsonRequestHelper.Call uploads
 * the picked images in request(), then posts tid, message, floor and location, and parse returns
 * the page string as the success result.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.ThreadDetailBean;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * 回复帖子或回复某一楼：先上传图片（进度发给图片栏），再发回复和位置。
 * 结果：1 发送中，4 成功（obj 为回复所在页），2 失败，5 服务器提示（String），16 未登录；
 * 图片上传失败由图片栏提示，再以 9 结束发送状态。
 */
public class ReplyManager {
	/**
	 * Eager singleton; init must be called before send, or the call is built with a null context.
	 */
	private static ReplyManager instance = new ReplyManager();
	private Context context;

	public static ReplyManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param target 回复的楼层（作者行），null 为回复帖子
	 * @param address 位置，null 为不带位置
	 */
	public void send(final Handler handler, ThreadDetailBean target, String tid, String message,
			final PostImagePicker picker, final HashMap<String, AddPicItemBean> images,
			String address) {
		// 1 goes out before the request is built, so the sending state shows at once.
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/reply") {
			@Override
			String request() throws IOException {
				// Uploading here, ahead of super.request(), makes the reply itself wait until
				// every image upload has finished.
				picker.upload(this, images, 9);
				return super.request();
			}

			@Override
			Object parse(Object data) throws Exception {
				// 回复所在的页，服务器没给时为 ""
				return ((JSONObject) data).optString("page");
			}
		}.param("tid", tid).param("message", message)
				.param("floor", target == null ? "" : String.valueOf(target.getFloor()))
				.param("location", address == null ? "" : address).post().codes(2, 2, 5, 16, 2)
				.start();
	}
}
