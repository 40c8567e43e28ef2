/*
 * Loads the resource list through an anonymous JsonRequestHelper.Call that parses a ResourceBean
 * and returns null for an empty list; downloads are reported with a background POST whose result
 * is not read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.ResourceBean;

import java.util.Collections;

/**
 * 社区资源（应用下载）列表，以及下载次数的上报。
 * 结果：1 开始，4 ResourceBean，8 没有资源，2 失败。
 */
public class ResourceListLoader {
	private Context context;

	public ResourceListLoader(Context context) {
		this.context = context;
	}

	/**
	 * @param showLoading 为 true 时先发 1，显示加载层
	 */
	public void load(Handler handler, boolean showLoading) {
		// With false, no 1 is sent, so the caller's current view stays in place until the result
		// arrives.
		if (showLoading) {
			handler.sendEmptyMessage(1);
		}
		new JsonRequestHelper.Call(context, handler, "api/resources") {
			@Override
			Object parse(Object data) throws Exception {
				ResourceBean bean = JsonRequestHelper.bean(data, ResourceBean.class);
				// A null resource list and a list of size 0 both become null, the empty case
				// reported as 8.
				return bean.getResource() == null || bean.getResource().size() < 1 ? null : bean;
			}
		}.codes(2, 2, 2, 2, 8).start();
	}

	/**
	 * 上报一次下载，不关心结果
	 */
	public void reportDownload(String resourceId) {
		JsonRequestHelper.postInBackground(context, "api/resources/download",
				Collections.singletonMap("id", resourceId));
	}
}
