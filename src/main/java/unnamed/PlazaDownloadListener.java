/*
 * Sends any download started inside the detail WebView out as an ACTION_VIEW intent for its URL
 * through page.activity, ignoring the type, disposition and length arguments.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 详情正文中的下载交给浏览器
 */
class PlazaDownloadListener implements DownloadListener {
	final BasePage page;

	PlazaDownloadListener(BasePage page) {
		this.page = page;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		page.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
