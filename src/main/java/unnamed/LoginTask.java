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

	public void login(Handler handler, final String username, final String password) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/login") {
			@Override
			Object parse(Object data) throws Exception {
				saveLogin(context, (JSONObject) data, password);
				return data;
			}

			@Override
			void send(int what, Object obj) {
				super.send(3, null);
				super.send(what, obj);
			}
		}.param("username", username).param("password", password).post().codes(6, 7, 5, 5, 7)
				.start();
	}

	/**
	 * 保存登录（注册）返回的账号信息
	 */
	static void saveLogin(Context context, JSONObject data, String password) throws Exception {
		PrefsUtil.saveLogin(context, data.getString("uid"), data.getString("username"), password,
				data.getString("auth"), data.optString("avtUrl"));
		PrefsUtil.saveImInfo(context, data.optString("im_name"), data.optString("im_token"),
				data.optString("ry_token"));
	}
}
