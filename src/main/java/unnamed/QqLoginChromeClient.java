/*
 * Ties the QQ login activity's loading indicator to WebView progress: any value below 100 shows it
 * and 100 hides it, so each new load shows it again.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvivex.client.activity.QqLoginActivity;

/**
 * QQ 登录页：读取中显示等待提示，读完隐藏
 */
public class QqLoginChromeClient extends WebChromeClient {
	final QqLoginActivity activity;

	public QqLoginChromeClient(QqLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100) {
			activity.showLoading();
		} else {
			activity.hideLoading();
		}
	}
}
