/*
 * Keeps resource-share navigation inside this WebView: each link is loaded here and shows the
 * progress bar, and each finished page hides it.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 资源分享页：链接在本页打开，页面读完后隐藏进度条
 */
class ResShareWebViewClient extends WebViewClient {
	final ResSharePage page;

	ResShareWebViewClient(ResSharePage page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		page.progressBar.setVisibility(View.VISIBLE);
		// Returning true tells WebView the URL was handled, since loadUrl above already started
		// it.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		page.progressBar.setVisibility(View.GONE);
	}
}
