/*
 * Turns loader messages into NoticeDetailPanel updates. Code 1 shows the title-bar spinner and
 * every other handled code hides it. Code 4 passes the NoticeBean in obj to showNotice, 5 and 6
 * toast fixed error strings, and 7 toasts the String carried in obj. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.NoticeBean;

class NoticeMessageHandler extends Handler {
	final NoticeDetailPanel host;

	NoticeMessageHandler(NoticeDetailPanel host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			host.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			host.progressBar.setVisibility(View.GONE);
			break;
		case 3:
			host.progressBar.setVisibility(View.GONE);
			break;
		case 4:
			host.progressBar.setVisibility(View.GONE);
			NoticeBean notice = (NoticeBean) msg.obj;
			host.showNotice(notice);
			break;
		case 5:
			host.progressBar.setVisibility(View.GONE);
			host.showShortToast(R.string.no_net_and_check);
			break;
		case 6:
			host.progressBar.setVisibility(View.GONE);
			host.showShortToast(R.string.load_data_error);

			break;
		case 7:
			host.progressBar.setVisibility(View.GONE);
			String message = (String) msg.obj;
			host.showShortToast(message);
			break;
		default:
			break;
		}
	}
}
