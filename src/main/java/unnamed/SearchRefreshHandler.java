/*
 * Applies pull-to-refresh replies for the current search. Every case first ends the list's refresh
 * state. A non-empty reply replaces threadData and the adapter with a fresh first page, while
 * failures raise only a toast. An empty reply is routed to the search handler instead, which hides
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

/**
 * 下拉刷新
 */
class SearchRefreshHandler extends Handler {
    final SearchPage owner;

    SearchRefreshHandler(SearchPage searchPage) {
        owner = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // 加载错误
                owner.resultList.onRefreshComplete();
                // 没有刷新出新数据
                owner.showShortToast(R.string.search_no_result);
                break;
            case 4: {
                // 加载数据结束
                owner.resultList.onRefreshComplete();
                // 加载新数据
                owner.threadData = (MyThreadDataBean) msg.obj;

                // Unlike load more, which appends, this replaces the stored result, so pages added
                // earlier are dropped.
                List<PostsBean> beans = owner.threadData.getData();
                if (beans != null && beans.size() > 0) {
                    owner.nowPage = owner.threadData.getNowPage();
                    owner.adapter = new PostsAdapter(owner.context, beans);
                    owner.resultList.setPostsAdapter(owner.adapter);
                } else {
                    // This goes to searchHandler, not to this handler, so an empty result hides
                    // the list and shows the no-result hint rather than a toast.
                    owner.searchHandler.sendEmptyMessage(8);
                }
            }
            break;
            case 5:
                // 加载错误
                owner.resultList.onRefreshComplete();
                // 没有刷新出新数据
                owner.showShortToast(R.string.search_no_result);
                owner.threadData = null;
                break;
            case 6:
                // 加载错误
                owner.resultList.onRefreshComplete();
                // 没有刷新出新数据
                owner.showShortToast(R.string.search_no_result);
                break;
            case 7: {
                // 加载错误
                owner.resultList.onRefreshComplete();
                // 没有刷新出新数据
                String errorMsg = (String) msg.obj;
                // The server's error text from msg.obj is shown as a toast.
                owner.showShortToast(errorMsg);
            }
            break;
            case 8:
                owner.resultList.onRefreshComplete();
                owner.showShortToast(R.string.search_no_result);
                break;
        }
    }
}
