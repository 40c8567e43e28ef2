/*
 * Handles results of loading a further joke page: 1 shows the title bar progress, 4 appends the
 * page, and 2 hides the progress and shows a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

/**
 * 笑话的下一页：接在列表后面，标题栏上显示进度
 */
class JokeNextPageHandler extends Handler {
	final JokeListPage page;

	JokeNextPageHandler(JokeListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.titleProgress.setVisibility(View.VISIBLE);
			break;
		case 4:
			page.titleProgress.setVisibility(View.GONE);
			JokeApi.Page jokePage = (JokeApi.Page) msg.obj;
			page.jokes.addAll(jokePage.data);
			page.currentPage = jokePage.nowPage;
			page.totalPages = jokePage.totalPage;
			// The adapter receives the whole combined list, not only the newly added items.
			page.jokeAdapter.setItems(page.jokes);
			break;
		case 2:
			page.titleProgress.setVisibility(View.GONE);
			page.showShortToast(R.string.load_data_error);
			break;
		default:
			break;
		}
	}
}
