package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.QqLoginActivity;

/**
 * QQ 登录页：登录成功后论坛转到带 auth 参数（另有 uid、username、avtUrl）的地址，
 * 保存登录信息后交给 QqLoginHandler（4 成功，5 网络错误）
 */
public class QqLoginWebClient extends WebViewClient {
	final QqLoginActivity activity;
	final Handler handler;

	public QqLoginWebClient(QqLoginActivity activity) {
		this.activity = activity;
		this.handler = new QqLoginHandler(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String auth = uri.getQueryParameter("auth");
		if (auth == null || "".equals(auth)) {
			view.loadUrl(url);
		} else {
			PrefsUtil.saveLogin(activity, uri.getQueryParameter("uid"), uri.getQueryParameter("username"), null,
					auth, uri.getQueryParameter("avtUrl"));
			handler.sendEmptyMessage(4);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		handler.sendEmptyMessage(5);
	}
}
