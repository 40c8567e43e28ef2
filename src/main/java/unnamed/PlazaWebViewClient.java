/*
 * Opens every link clicked in the detail WebView through an ACTION_VIEW intent from page.activity.
 * Returning true stops the WebView from loading the link itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 详情正文中的链接用浏览器打开
 */
class PlazaWebViewClient extends WebViewClient {
	final BasePage page;

	PlazaWebViewClient(BasePage page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		page.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
