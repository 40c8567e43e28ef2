/*
 * Loads every clicked link in the same WebView. Returning true tells the WebView the app has
 * handled the URL itself.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.TorvivexWebActivity;

/**
 * 网页版：链接在本页打开
 */
public class TorvivexWebViewClient extends WebViewClient {

	public TorvivexWebViewClient(TorvivexWebActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
