/*
 * Wraps the three sign-in endpoints in JsonRequestHelper calls that each send 1 first: a GET for
 * sign-in status, a POST with mood and text, and a POST for the plain daka plugin.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.SignPostParamBean;

/**
 * 每日签到：签到信息、选心情签到（qdxq 为心情 id）、无心情的直接签到（插件 ljdaka）。
 * 签到信息的结果：1 开始，4100 今天未签，4101 今天已签，8196 直接签到的插件（按 todaySignin 判断），
 * 8 没有签到插件，5 网络错误，6 数据错误，7 服务器提示（String）。
 * 签到的结果：1 开始，4 成功，5 网络错误，2 数据错误，7 服务器提示（String）。
 */
public class SignService {
	private Context context;

	public SignService(Context context) {
		this.context = context;
	}

	public void getSignInfo(Handler handler) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/sign") {
			@Override
			Object parse(Object data) throws Exception {
				SignPostParamBean bean = JsonRequestHelper.bean(data, SignPostParamBean.class);
				// Without a plugin id, parse returns null, so the empty code 8 is reported.
				if (bean.getPluginid() == null || "".equals(bean.getPluginid())) {
					return null;
				}
				// The ljdaka check comes first, so that plugin yields 8196 whatever todaySignin
				// says.
				if ("ljdaka".equals(bean.getPluginid())) {
					// Assigning success replaces the call's fixed success code, so the handler
					// gets 8196, 4100 or 4101 depending on the bean.
					success = 8196;
				} else if ("0".equals(bean.getTodaySignin())) {
					success = 4100;
				} else {
					success = 4101;
				}
				return bean;
			}
		}.codes(5, 6, 7, 7, 8).start();
	}

	/**
	 * @param content 签到的话（至少 3 个字）
	 */
	public void postSign(Handler handler, String qdxq, String content) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/sign") {
			@Override
			Object parse(Object data) throws Exception {
				// The response data passes through unchanged as the success result.
				return data;
			}
		}.param("qdxq", qdxq).param("todaysay", content).post().codes(5, 2, 7, 7, 2).start();
	}

	public void signIn(Handler handler) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/sign/daka") {
			@Override
			Object parse(Object data) throws Exception {
				// Same pass-through as postSign; this POST sends no parameters.
				return data;
			}
		}.post().codes(5, 2, 7, 7, 2).start();
	}
}
