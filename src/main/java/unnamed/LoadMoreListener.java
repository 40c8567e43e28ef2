/*
 * Asks for the next page of the current type when the list wants more, unless a request is already
 * in flight.
 */
package unnamed;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.view.PullToRefreshRightListView;

class LoadMoreListener implements PullToRefreshRightListView.OnLoadMoreListener{
    final ForumFragment fragment;

    LoadMoreListener(ForumFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (!fragment.isLoadingMore) {
            // Both page counts are strings parsed here, so postsData must already hold a loaded
            // result. For example, currentPage "2" and totalPage "5" sends a load-more request for
            // page "3", answered on loadHandler.
            int totalPage = Integer.parseInt(fragment.postsData.getPageinfo().getTotalPage());
            int forumCurrentPage = Integer.parseInt(fragment.currentPage);
            if (forumCurrentPage < totalPage) {
                fragment.currentPage = (forumCurrentPage + 1) + "";
                fragment.postsLoader.init(fragment.context);
                fragment.postsLoader.load(fragment.loadHandler, fragment.typeKeys.get(fragment.currentType), fragment.currentPage,
                        true);
                // Set after sending; LoadMoreHandler clears it when the page arrives or fails.
                fragment.isLoadingMore = true;
            } else { // 没有下一页则在View下方显示“没有更多数据”
                fragment.rightListView.onNoMoreData();
                fragment.rightListView.disableLoadMore();
                fragment.showShortToast(R.string.load_over);
            }
        }
    }
}
