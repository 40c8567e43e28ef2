/*
 * Sends a registration through LoginTask.call with the register endpoint, adding the repeated
 * password and the email as extra parameters, so its result codes follow the login flow.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 注册，成功后与登录一样保存账号信息。
 * 结果：1 开始，出结果前先发 3（关闭进度框），然后 4 成功，5 服务器提示（String），6 网络错误，7 数据错误。
 */
public class RegisterTask {
	private Context context;

	public RegisterTask(Context context) {
		this.context = context;
	}

	public void register(Handler handler, String username, String password, String password2,
			String email) {
		LoginTask.call(context, handler, "api/register", username, password)
				.param("password2", password2).param("email", email).start();
	}
}
