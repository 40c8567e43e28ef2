/*
 * Each method posts 1 to the handler on the caller's thread and then starts a bean request:
 * api/user with the given uid, or api/user/me with no parameters. loadOwnInfo uses its own error
 * codes and a success code of 4100.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.UserBean;

/**
 * 用户资料。
 * 结果：1 开始，4 UserBean，5 网络错误，6 数据错误，7 服务器提示（String）；
 * 自己的资料成功为 4100（UserBean），未登录为 4099。
 */
public class UserInfoLoader {

	public void loadUserInfo(Handler handler, Context context, String uid) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.BeanCall(context, handler, "api/user", UserBean.class)
				.param("uid", uid).codes(5, 6, 7, 7, 6).start();
	}

	public void loadOwnInfo(Handler handler, Context context) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.BeanCall(context, handler, "api/user/me", UserBean.class)
				.codes(5, 6, 7, 4099, 6).success(4100).start();
	}
}
