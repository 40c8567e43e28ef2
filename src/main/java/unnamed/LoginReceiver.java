package unnamed;

import com.torvivex.client.activity.MainActivity;

/**
 * 聊天登录成功：与新消息相同，刷新主界面的未读标记
 */
public class LoginReceiver extends NewMsgReceiver {

	public LoginReceiver(MainActivity activity) {
		super(activity);
	}
}
