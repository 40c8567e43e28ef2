/*
 * Routes user-info load status to UserInfoPage. Code 1 shows loading, 2 shows the load error, and
 * 4 hides loading and binds the UserBean in obj. Codes 5, 6 and 7 hide loading and show a
 * no-network, fetch-error or server-text toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.UserBean;

class UserInfoHandler extends Handler {

	final UserInfoPage outer;

	UserInfoHandler(UserInfoPage page) {
		outer = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 2:
			outer.showLoadError();
			break;

		case 1:
			outer.showLoading();
			break;

		case 4:
			outer.hideLoading();
			UserBean obj = (UserBean) message.obj;
			outer.bindUser(obj);
			break;

		case 5:
			outer.hideLoading();
			outer.showShortToast(R.string.no_net_and_check);
			break;

		case 6:
			outer.hideLoading();
			outer.showShortToast(R.string.get_user_info_error);
			break;

		case 7:
			outer.hideLoading();
			String s = (String) message.obj;
			outer.showShortToast(s);
			break;
		}
	}
}
