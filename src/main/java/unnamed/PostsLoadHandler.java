/*
 * Applies the results of loadPosts, and the code-4 replays posted by reloadForumList and
 * handleActivityResult, to PostListPage. Code 1 shows the loading overlay and every other listed
 * code hides it. Code 4 makes the PostsDataBean the page's current data, copies its page number,
 * thread types and sub-forums, clears dataMissing, and on the first top-level load keeps it as
 * cachedPostsData with the title as plateName. Failure codes follow the pull-to-refresh scheme:
 * with no posts held they show the tap hint and set loadState, otherwise they show a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;

import java.util.List;

class PostsLoadHandler extends Handler {

    final PostListPage page;

    PostsLoadHandler(PostListPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                page.showLoading();
                break;
            case 2:
                page.hideLoading();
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
                page.hideLoading();
                page.postsData = (PostsDataBean) msg.obj;
                // The page number comes from the data's page info, so a replayed cache restores
                // the page it was loaded at.
                page.page = page.postsData.getPageinfo().getNowPage();
                page.threadTypes = page.postsData.getThreadtypes();
                page.dataMissing = false;
                page.subForumList = page.postsData.getSubforumlist();
                // Only the first success after topLevel is set fills the cache, e.g. opening forum
                // "A" caches that list and sets plateName to "A", and a later sub-forum load
                // leaves both alone.
                if (page.topLevel) {
                    page.cachedPostsData = page.postsData;
                    page.plateName = page.title;
                    page.topLevel = false;
                }
                List<?> postsBeanlist = page.postsData.getForumlist();
                // An empty forumlist keeps the previous items and visibility and only shows a
                // toast, although the page data above has already been replaced.
                if (postsBeanlist.size() > 0) {
                    if (page.adapter == null) {
                        page.adapter = new PostsListAdapter(page.context,
                                page.postsData.getForumlist());
                        page.postsListView.setPostsAdapter(page.adapter);
                    } else {
                        page.adapter.setItems(page.postsData.getForumlist());
                    }
                    // Scrolls back to the top and shows the list again after handleActivityResult
                    // hid it.
                    page.postsListView.setSelection(0);
                    page.postsListView.setVisibility(View.VISIBLE);
                } else {
                    page.showShortToast(R.string.no_threads_yet);
                }
                break;
            case 5:
                page.hideLoading();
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

            case 6:
                page.hideLoading();
                if (page.postsData == null) {
                    page.clickToRefresh.setVisibility(View.VISIBLE);
                    page.clickToRefresh.setText(R.string.login);
                    page.clickToRefreshText.setVisibility(View.VISIBLE);
                    page.clickToRefreshText.setText(R.string.load_error_tv);
                    page.loadState = 2;
                } else {
                    page.showShortToast(R.string.load_error_tv);
                }
                break;
            case 7:
                page.hideLoading();
                // The hint offers going back (state 1) instead of a retry, with the error text
                // from obj beneath it.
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
                page.hideLoading();
                // Codes 6 and 16 both set state 2, so tapping the hint opens login.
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
