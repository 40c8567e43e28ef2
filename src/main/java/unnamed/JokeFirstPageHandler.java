/*
 * Handles first-page joke results on the main thread: 1 shows loading, 4 fills the page's list
 * state from the returned page, and 2 shows the load error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 笑话第一页：建列表，滑到底时加载下一页
 */
class JokeFirstPageHandler extends Handler {
	final JokeListPage page;

	JokeFirstPageHandler(JokeListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 4:
			page.hideLoading();
			JokeApi.Page jokePage = (JokeApi.Page) msg.obj;
			page.jokes = jokePage.data;
			page.currentPage = jokePage.nowPage;
			page.totalPages = jokePage.totalPage;
			page.jokeAdapter = new JokeListAdapter(page.context, page.jokes);
			page.jokeListView.setAdapter(page.jokeAdapter);
			// The scroll listener is attached only once the first page has arrived.
			page.jokeListView.setOnScrollListener(page.new JokeScrollListener());
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
}
