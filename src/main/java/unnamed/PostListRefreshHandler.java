/*
 * Applies pull-to-refresh results to PostListPage. Success (code 4) replaces postsData, resets
 * page to "1" and either creates the adapter or swaps its items, leaving threadTypes, subForumList
 * and cachedPostsData untouched. Every failure code first ends the refresh; with no posts held it
 * shows the full-screen hint and sets loadState for the tap action, otherwise it only shows a
 * toast. Codes 2 and 5 offer a retry (state 0), 6 and 16 offer login (state 2), and 7 shows the
 * error text from obj and offers going back (state 1).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsDataBean;

class PostListRefreshHandler extends Handler {

    final PostListPage page;

    PostListRefreshHandler(PostListPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                page.postsListView.onRefreshComplete();
                if (page.postsData == null) {
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    page.clickToRefresh.setText(R.string.no_data_and_click);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(R.string.load_error_tv);
                    page.loadState = 0;
                } else {
                    page.showShortToast(R.string.no_net_and_check);
                }
                break;
            case 4:
                // msg.obj must be a PostsDataBean; unlike a full load, an empty forumlist still
                // replaces the items, leaving an empty list rather than showing a toast.
                page.postsData = (PostsDataBean) msg.obj;
                // Whatever page load-more had reached, a refresh returns to page 1.
                page.page = "1";
                if (page.adapter == null) {
                    page.adapter = new PostsListAdapter(page.context, page.postsData.getForumlist());
                    page.postsListView.setPostsAdapter(page.adapter);
                } else {
                    page.adapter.setItems(page.postsData.getForumlist());
                }
                // dataMissing is not cleared here, so a list first shown by a refresh still blocks
                // writing, collecting and tab switching until a full load succeeds.
                page.postsListView.onRefreshComplete();
                break;
            // A network failure: tapping the hint reloads, whatever an earlier failure set.
            case 5:
                page.postsListView.onRefreshComplete();
                if (page.postsData == null) {
                    // 如果之前没有数据
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    page.clickToRefresh.setText(R.string.no_data_and_click);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(R.string.load_error_tv);
                    page.loadState = 0;
                } else {
                    // 如果之前有数据
                    page.showShortToast(R.string.no_net_and_check);
                }
                break;
            case 6:
                page.postsListView.onRefreshComplete();
                if (page.postsData == null) {
                    // 如果之前没有数据
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    // Code 6 offers login but keeps the generic load-error text, while code 16
                    // shows the login tip.
                    page.clickToRefresh.setText(R.string.login);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(R.string.load_error_tv);
                    page.loadState = 2;
                } else {
                    // 如果之前有数据
                    page.showShortToast(R.string.load_error_tv);
                }
                break;
            case 7:
                page.postsListView.onRefreshComplete();
                // obj holds the error text, shown either in the hint or as a toast.
                String error = (String) msg.obj;
                if (page.postsData == null) {
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    page.clickToRefresh.setText(R.string.back_to_the_previous_level);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(error);
                    page.loadState = 1;
                } else {
                    page.showShortToast(error);
                }
                break;
            case 16:
                page.postsListView.onRefreshComplete();
                if (page.postsData == null) {
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    page.clickToRefresh.setText(R.string.login);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(R.string.login_tip);
                    page.loadState = 2;
                } else {
                    page.showShortToast(R.string.login_tip);
                }
                break;
            default:
                break;
        }
    }

}
