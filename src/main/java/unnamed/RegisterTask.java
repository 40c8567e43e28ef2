package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

/**
 * 注册，成功后与登录一样保存账号信息。
 * 结果：1 开始，出结果前先发 3（关闭进度框），然后 4 成功，5 服务器提示（String），6 网络错误，7 数据错误。
 */
public class RegisterTask {
	private Context context;

	public RegisterTask(Context context) {
		this.context = context;
	}

	public void register(Handler handler, String username, final String password,
			String password2, String email) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/register") {
			@Override
			Object parse(Object data) throws Exception {
				LoginTask.saveLogin(context, (JSONObject) data, password);
				return data;
			}

			@Override
			void send(int what, Object obj) {
				super.send(3, null);
				super.send(what, obj);
			}
		}.param("username", username).param("password", password).param("password2", password2)
				.param("email", email).post().codes(6, 7, 5, 5, 7).start();
	}
}
