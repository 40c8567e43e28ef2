/*
 * Logs in through a shared Call whose parse saves the returned account and chat info. Its send
 * puts code 3 before every result.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

/**
 * 用户名密码登录，成功后保存登录信息（uid、用户名、密码、auth、头像）和聊天账号，供以后的页面使用。
 * 结果：1 开始，出结果前先发 3（关闭进度框），然后 4 成功，5 服务器提示（String），6 网络错误，7 数据错误。
 */
public class LoginTask {
	private Context context;

	public LoginTask(Context context) {
		this.context = context;
	}

	public void login(Handler handler, String username, String password) {
		call(context, handler, "api/login", username, password).start();
	}

	/**
	 * 登录、注册的请求（先发 1）：成功时在后台线程里保存返回的账号信息，每个结果前先发 3
	 */
	static JsonRequestHelper.Call call(Context context, Handler handler, String path,
			String username, final String password) {
		// Code 1 goes out on the caller's thread, before the request thread starts.
		handler.sendEmptyMessage(1);
		return new JsonRequestHelper.Call(context, handler, path) {
			@Override
			Object parse(Object data) throws Exception {
				JSONObject user = (JSONObject) data;
				// uid, username and auth are required, so a reply missing one throws and becomes
				// code 7; avatar and chat fields may be absent.
				PrefsUtil.saveLogin(context, user.getString("uid"), user.getString("username"),
						password, user.getString("auth"), user.optString("avtUrl"));
				PrefsUtil.saveImInfo(context, user.optString("im_name"), user.optString("im_token"),
						user.optString("ry_token"));
				return data;
			}

			@Override
			void send(int what, Object obj) {
				super.send(3, null);
				super.send(what, obj);
			}
		}.param("username", username).param("password", password).post().codes(6, 7, 5, 5, 7);
	}
}
