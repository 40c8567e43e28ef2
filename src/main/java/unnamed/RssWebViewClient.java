package unnamed;

/**
 * 文章正文中的链接用浏览器打开
 */
class RssWebViewClient extends PlazaWebViewClient {

	RssWebViewClient(RssDetailPage page) {
		super(page);
	}
}
