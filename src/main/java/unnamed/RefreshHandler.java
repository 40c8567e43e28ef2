/*
 * Applies the result of a pull-to-refresh request to ForumFragment and ends the refresh indicator
 * for each handled code. Failures never show the click-to-refresh prompt; only code 2 adds a
 * toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsDataBean;

class RefreshHandler extends Handler {
	final ForumFragment fragment;

	RefreshHandler(ForumFragment ff) {
		fragment = ff;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			fragment.showLongToast(R.string.refresh_failure);
			fragment.finishRefresh();
			break;

		case 5:
			fragment.clickToRefresh.setVisibility(View.GONE);
			fragment.clickToRefreshText.setVisibility(View.GONE);
			fragment.rightListView.onRefreshComplete();
			// The toast shows only when no posts were ever loaded, the reverse of
			// LoadMoreHandler's check.
			if (fragment.postsData == null) { // 显示Toast“加载空数据”
				fragment.showShortToast(R.string.load_empty_data);
			}
			break;
		case 4:
			fragment.hideLoading();
			fragment.clickToRefresh.setVisibility(View.GONE);
			fragment.clickToRefreshText.setVisibility(View.GONE);

			PostsDataBean postsData = (PostsDataBean) msg.obj;
			// An empty refresh keeps the old postsData and adapter; a non-empty one replaces
			// postsData and goes through updateList, which rebuilds the adapter only when
			// needsReset is set or none exists.
			if (postsData.getForumlist().size() < 1) {
				fragment.rightListView.onRefreshComplete();
				return;
			}
			fragment.postsData = postsData;
			fragment.updateList();
			fragment.rightListView.onRefreshComplete();
			break;
		case 7:
		case 8:
			fragment.finishRefresh();
			break;

		default:
			break;
		}
	}
}
