/*
 * Maps login progress messages onto its LoginActivity: codes 1 to 3 and 4101 show or hide the
 * progress dialog, 5 to 7 set the hint text, and 4 returns as logged in. The three chat-login
 * codes all close the dialog, show a message and then still return as logged in.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity4648.R;

public class LoginHandler extends Handler {

	final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgressDialog();
			break;
		case 2:
			activity.dismissProgressDialog();
			break;
		case 3:
			activity.dismissProgressDialog();
			break;
		case 4:
			LoginActivity.returnLoggedIn(activity);
			break;
		case 5:
			// msg.obj must be the hint String.
			String hint = (String) msg.obj;
			LoginActivity.getHintText(activity).setText(hint);
			break;
		case 6:
			LoginActivity.getHintText(activity).setText(
					R.string.no_net_and_check);
			break;
		case 7:
			LoginActivity.getHintText(activity).setText(R.string.login_fail);
			break;
		case 4101:
			activity.dismissProgressDialog();
			break;
		case 4102:
			activity.dismissProgressDialog();
			activity.showLongToast(R.string.qq_login_error);
			break;
		// 0x02 << 12 is 8192, so this case is 8197; msg.obj holds the message text.
		case 0x02 << 12 | 0x05:
			activity.dismissProgressDialog();
			activity.showLongToast((String) msg.obj);
			LoginActivity.returnLoggedIn(activity);
			break;
		// Case 8198, with a fixed message.
		case 0x02 << 12 | 0x06:
			activity.dismissProgressDialog();
			activity.showLongToast("登录即时聊天，网络异常");
			LoginActivity.returnLoggedIn(activity);
			break;
		// Case 8199, with a fixed message.
		case 0x02 << 12 | 0x07:
			activity.dismissProgressDialog();
			activity.showLongToast("登录即时聊天，数据异常");
			LoginActivity.returnLoggedIn(activity);
			break;
		default:
			break;
		}
	}
}
