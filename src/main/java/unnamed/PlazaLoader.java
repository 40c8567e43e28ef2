/*
 * Fetches the detail of one life-info entry. setCallback must run before load, because it supplies
 * the handler and the numeric stamp that the request copies into arg1 of every message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PlazaContentBean;

/**
 * 一条生活信息的详情。结果的 arg1 为该信息的 id（整数），页面据此只处理当前显示的那条。
 * 结果：1 开始，261 PlazaContentBean，2 失败。
 */
public class PlazaLoader {
	private Context context;
	private Handler handler;
	private int stamp;

	public PlazaLoader(Context context) {
		this.context = context;
	}

	public void setCallback(Handler handler, String id) {
		this.handler = handler;
		// For example, id "123" gives stamp 123. A non-numeric id throws NumberFormatException
		// here.
		this.stamp = Integer.valueOf(id);
	}

	public void load(String id) {
		JsonRequestHelper.Call call = new JsonRequestHelper.BeanCall(context, handler,
				"api/deals/detail", PlazaContentBean.class).param("id", id).codes(2, 2, 2, 2, 2)
				.success(261).stamp(stamp);
		call.send(1, null);
		call.start();
	}
}
