/*
 * Applies the result of loadPosts to ForumFragment. Code 1 shows the loading state, and every
 * other code first enables pull-to-refresh. Failure and empty codes show a toast when posts are
 * already on screen, and otherwise show the click-to-refresh prompt with a matching message. Code
 * 4 stores the PostsDataBean from msg.obj as postsData and puts its list into the adapter for the
 * current type. After every message the full-screen loading layout is hidden.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsDataBean;

class PostsHandler extends Handler {
	final ForumFragment fragment;

	PostsHandler(ForumFragment ff) {
		fragment = ff;
	}

	@Override
	public void handleMessage(Message msg) {
		// Pull-to-refresh, off since initViews, is turned on by the first message other than 1.
		if (msg.what != 1)
			fragment.rightListView.setRefreshEnabled(true);
		switch (msg.what) {
		case 1:
			fragment.showLoading();
			break;
		
		case 2:
			fragment.rightListView.disableLoadMore();
			fragment.hideLoading();
			if (fragment.postsData != null) { // 如果已经成功获取了部分数据，则出toast提示数据加载失败，反之显示点击刷新
				fragment.showShortToast(R.string.not_net_and_refresh_failure);
			} else {
				fragment.clickToRefresh.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setText(R.string.load_error_tv);
			}
			break;
		case 7:
			fragment.hideLoading();
			fragment.rightListView.disableLoadMore();
			if (fragment.postsData != null) {
				fragment.showShortToast(R.string.not_net_and_refresh_failure);
			} else {
				fragment.clickToRefresh.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setText(R.string.load_error_tv);
			}
			break;
		case 5: // 加载空数据，也应显示
		case 8:
			fragment.hideLoading();
			fragment.rightListView.disableLoadMore();
			if (fragment.postsData != null) { // 如果已经成功获取了部分数据，则出toast提示数据加载失败，反之显示点击刷新
				fragment.showShortToast(R.string.load_empty_data);
			} else {
				fragment.clickToRefresh.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setVisibility(View.VISIBLE);
				fragment.clickToRefreshText.setText(R.string.load_empty_data);
			}
			break;
		case 4:
			fragment.hideLoading();
			fragment.clickToRefresh.setVisibility(View.GONE);
			fragment.clickToRefreshText.setVisibility(View.GONE);
			// postsData is replaced before the size check, so even an empty result becomes the
			// current data, and later handlers see it as non-null.
			fragment.postsData = (PostsDataBean) msg.obj;
			if (fragment.postsData.getForumlist().size() > 0) {
				// Makes the same adapter choice as updateList, but here needsReset is cleared once
				// an adapter is rebuilt, so later loads update in place until selectType sets it
				// again.
				if (fragment.currentType != 4) {
					if (fragment.postsAdapter == null) {
						fragment.postsAdapter = new RightListAdapter(
								fragment.context, fragment.postsData.getForumlist());
						fragment.rightListView.setAdapterAndUpdateTime(fragment.postsAdapter);
						fragment.rightListView.disableLoadMore();
						fragment.rightListView.enableLoadMore();
						fragment.needsReset = false;
					} else {
						if (fragment.needsReset) { // 如果是刷新，则需要置空整个adapter数据，再重新增加
							fragment.postsAdapter = new RightListAdapter(
									fragment.context, fragment.postsData.getForumlist());
							fragment.rightListView.setAdapterAndUpdateTime(fragment.postsAdapter);
							fragment.rightListView.disableLoadMore();
							fragment.rightListView.enableLoadMore();
							fragment.needsReset = false;
						} else { // 如果是重载，则只需更新postsData
							fragment.postsAdapter.setItems(fragment.postsData.getForumlist());
							fragment.rightListView.disableLoadMore();
							fragment.rightListView.enableLoadMore();
						}
					}
				} else {
					if (fragment.gridAdapter == null) {
						fragment.gridAdapter = new FocusListAdapter(fragment.context,
								fragment.rightListView, fragment.postsData.getForumlist());
						fragment.rightListView.setAdapterAndUpdateTime(fragment.gridAdapter);
						fragment.rightListView.disableLoadMore();
						fragment.rightListView.enableLoadMore();
						fragment.needsReset = false;
					} else {
						if (fragment.needsReset) { // 如果是刷新，则需要置空整个adapter数据，再重新增加
							fragment.gridAdapter = new FocusListAdapter(fragment.context,
									fragment.rightListView, fragment.postsData.getForumlist());
							fragment.rightListView.setAdapterAndUpdateTime(fragment.gridAdapter);
							fragment.rightListView.disableLoadMore();
							fragment.rightListView.enableLoadMore();
							fragment.needsReset = false;
						} else { // 如果是重载，则只需更新postsData
							fragment.gridAdapter.setItems(fragment.postsData.getForumlist());
							fragment.rightListView.disableLoadMore();
							fragment.rightListView.enableLoadMore();
						}
					}
				}
			} else {
				// An empty list leaves the current adapter untouched and only shows a long toast.
				fragment.showLongToast(R.string.load_empty_data);
			}
			break;
		default:
			break;
		}
		// Runs for every code, including 1 and unhandled ones.
		fragment.focusLoadLayout.setVisibility(View.GONE);
	}
}
