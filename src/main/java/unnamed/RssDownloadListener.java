package unnamed;

/**
 * 文章正文中的下载交给浏览器
 */
class RssDownloadListener extends PlazaDownloadListener {

	RssDownloadListener(RssDetailPage page) {
		super(page);
	}
}
