/*
 * Applies the result of a load-more page request, sent by LoadMoreListener on the fragment's
 * loadHandler, to ForumFragment's shared state. Code 4 carries a PostsDataBean whose posts are
 * appended to the existing list before updateList redraws it; the other handled codes just end the
 * load-more state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsDataBean;

class LoadMoreHandler extends Handler {
    final ForumFragment fragment;

    LoadMoreHandler(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 2:
            fragment.finishLoadMore();
            break;

        case 5:
            fragment.finishLoadMore();
            if (fragment.postsData != null) { // 显示toast“加载空数据”
                // The empty-data toast appears only when earlier posts are already shown.
                fragment.showShortToast(R.string.load_empty_data);
            }
            break;
        case 4:
            fragment.rightListView.resetLoadMoreFooter();
            fragment.isLoadingMore = false;
            fragment.clickToRefresh.setVisibility(View.GONE);
            fragment.clickToRefreshText.setVisibility(View.GONE);
            PostsDataBean postsData = (PostsDataBean) msg.obj;
            // Appends in place, so postsData grows page by page and must already be non-null; with
            // needsReset false, updateList passes the grown list to the existing adapter.
            fragment.postsData.getForumlist().addAll(postsData.getForumlist());
            fragment.updateList();
            break;
        case 7:
        case 8:
            fragment.finishLoadMore();
            break;

        default:
            break;
        }
    }
}
