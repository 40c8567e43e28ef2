/*
 * Watches the QQ login WebView for the forum's final redirect and reads the outcome from that
 * page's query string, saving the login and chat tokens before it signals success.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.QqLoginActivity;

/**
 * QQ 登录页：授权后论坛转到带 auth（另有 uid、username、avtUrl 和聊天账号）或 error 参数的地址。
 * 登录成功时保存登录信息，结果交给 QqLoginHandler：4 成功，7 失败，5 网络错误
 */
public class QqLoginWebClient extends WebViewClient {
	final QqLoginActivity activity;
	final Handler handler;

	public QqLoginWebClient(QqLoginActivity activity) {
		this.activity = activity;
		// The handler is created here, on the thread that builds this client, so its messages are
		// handled on that thread.
		this.handler = new QqLoginHandler(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String auth = uri.getQueryParameter("auth");
		// An empty auth counts as missing, and a page with neither auth nor error sends nothing,
		// so ordinary pages of the login flow pass silently.
		if (auth != null && !"".equals(auth)) {
			PrefsUtil.saveLogin(activity, uri.getQueryParameter("uid"), uri.getQueryParameter("username"), null,
					auth, uri.getQueryParameter("avtUrl"));
			// Absent chat parameters are passed on as null, because getQueryParameter returns null
			// for a missing key.
			PrefsUtil.saveImInfo(activity, uri.getQueryParameter("im_name"), uri.getQueryParameter("im_token"), uri.getQueryParameter("ry_token"));
			handler.sendEmptyMessage(4);
		} else if (uri.getQueryParameter("error") != null) {
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Every reported load error sends 5, whatever page it happened on.
		handler.sendEmptyMessage(5);
	}
}
