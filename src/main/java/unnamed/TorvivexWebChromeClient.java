/*
 * Shows the title bar's progress bar while page loading is under 100 percent and hides it at 100.
 * The bar is fetched through the activity's static accessor on each progress change.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvivex.client.activity.TorvivexWebActivity;

/**
 * 网页版：读取中显示标题栏的进度条，读完隐藏
 */
public class TorvivexWebChromeClient extends WebChromeClient {
	final TorvivexWebActivity activity;

	public TorvivexWebChromeClient(TorvivexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		TorvivexWebActivity.getProgressBar(activity).setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
