/*
 * Turns RegisterTask's message codes into UI on the registration screen: the progress dialog for 1
 * and 3, a welcome toast and closing the screen for 4, and toasts for server text, no network and
 * bad data.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.RegisterActivity;
import com.torvivex.client.activity4648.R;

/**
 * 注册结果：成功后关闭注册页
 */
public class RegisterHandler extends Handler {

	final RegisterActivity activity;

	public RegisterHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgressDialog();
			break;
		case 3:
			activity.dismissProgressDialog();
			break;
		case 4:
			activity.showShortToast(R.string.welcome_home);
			activity.finish();
			activity.animateRightIn();
			break;
		case 5:
			// obj 为服务器的提示
			activity.showLongToast((String) msg.obj);
			break;
		case 6:
			activity.showShortToast(R.string.no_net_and_check);
			break;
		case 7:
			activity.showShortToast(R.string.load_data_error);
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
