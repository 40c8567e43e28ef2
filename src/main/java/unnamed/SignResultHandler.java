/*
 * Handles the replies to SignPage's submitSign and signIn requests. Failures and the server's text
 * reply appear as toasts. Success (code 4) greys the send button, records the sign time for the
 * logged-in user, then calls loadSignInfo.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

class SignResultHandler extends Handler {
	final SignPage page;
	
	SignResultHandler(SignPage signPage) {
		page = signPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: //网络异常
			page.hideLoading();
			page.showShortToast(R.string.no_net_and_check);
			break;
		case 6: //发生异常
			page.hideLoading();
			page.showShortToast(R.string.no_net_and_check);
			break;
		case 1:
			page.showLoading();
			break;
		case 2:
			page.showLoadError();
			break;
		case 7:
			//处理签到结果
			page.hideLoading();
			String res = (String) msg.obj;
			page.showLongToast(res);
			break;
		case 4:
			//签到成功
			page.sendButton.setTextColor(page.context.getResources().getColor(R.color.common_text_color));
			page.showShortToast(R.string.sign_in_succces);
			//保存签到状态
			String now = String.valueOf(System.currentTimeMillis());
			PrefsUtil.saveSignTime(page.context, PrefsUtil.getLoginData(page.context).getUsername(), now);
			// This handler never sets signed itself; the page takes its state from the reloaded
			// sign info.
			page.loadSignInfo();
			break;
		}
	}
}
