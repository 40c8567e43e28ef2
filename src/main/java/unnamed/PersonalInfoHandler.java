/*
 * Drives PersonalInfoPanel from loader messages. Code 4100 marks the panel authorized, shows the
 * UserBean in obj, then asks for that user's details by id; 4099 clears the flag. Error codes 5, 6
 * and 7 hide loading but toast only while not authorized, so once the user's own info is shown,
 * failures of the follow-up load stay silent.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.UserBean;

class PersonalInfoHandler extends Handler {
	final PersonalInfoPanel host;

	PersonalInfoHandler(PersonalInfoPanel host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			host.showLoading();
			break;
		case 2:
			host.showLoadError();
			break;
		case 4:
			host.hideLoading();
			UserBean user = (UserBean) msg.obj;
			host.showUser(user);
			break;
		case 6:
			host.hideLoading();
			// Toasts only when no own-info message has arrived.
			if (!host.authorized) {
				host.showShortToast(R.string.get_personal_info_error);
			}

			break;
		case 5:
			host.hideLoading();
			if (!host.authorized) {
				host.showShortToast(R.string.no_net_and_check);
			}
			break;

		case 4100:
			host.authorized = true;
			UserBean userBean = (UserBean) msg.obj;
			host.showUser(userBean);
			// The follow-up request posts back to this same handler, typically as a code 4
			// message.
			host.loadUserById(userBean.getuId());
			break;
		case 4099:
			host.authorized = false;
			host.hideLoading();
			break;
		case 7:
			host.hideLoading();
			if (host.authorized) {
				return;
			}
			String message = (String) msg.obj;
			host.showShortToast(message);
			break;
		default:
			break;
		}
	}
}
