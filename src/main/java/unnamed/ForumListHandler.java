/*
 * Applies the results of loading or refreshing the full forum list to HomeForumPage, chosen by
 * msg.what. Success rebuilds the expandable list and its adapter. Errors go to the full-page retry
 * view when page.forumList is still null, or to a toast when a list is already shown. Unlike
 * FavoriteListHandler it leaves forumList untouched on errors, and it ends a pull-to-refresh by
 * stamping the update time.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CatAndForumList;

class ForumListHandler extends Handler{
    final HomeForumPage page;

    ForumListHandler(HomeForumPage homeForumPage) {
        this.page = homeForumPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.page.showLoading();
                return;
            case 2:
                this.page.hideLoading();
                // With no list on screen the error replaces the content with a tappable retry
                // text; otherwise the current list stays and a toast reports the failure. Either
                // way the pull header is reset through updateLastUpdatedTime.
                if (this.page.forumList == null) {
                    this.page.clickToRefreshView.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setText(R.string.load_error_tv);
                } else {
                    this.page.showShortToast(R.string.no_net_and_check);
                }
                this.page.updateLastUpdatedTime();
                return;
            case 3:
                this.page.updateLastUpdatedTime();
                return;
            case 4:
                this.page.hideLoading();
                // refreshPending is set only by refreshForumList, so the last-updated stamp and
                // header reset happen here only after a pull-to-refresh.
                if (this.page.refreshPending) {
                    this.page.updateLastUpdatedTime();
                    this.page.refreshPending = false;
                }
                this.page.forumListView.setVisibility(View.VISIBLE);
                this.page.forumList = (CatAndForumList) msg.obj;
                this.page.groupList = this.page.forumList.getGroup();
                this.page.childList = this.page.forumList.getChilds();
                this.page.forumAdapter = new ForumExpandableAdapter(this.page.context, this.page.groupList, R.layout.group, new String[]{"g"}, new int[]{R.id.groupto}, this.page.childList, R.layout.child, new String[]{"title", "todayposts"}, new int[]{R.id.childname, R.id.todayposts}, this.page.forumListView);
                this.page.forumListView.setAdapter(this.page.forumAdapter);
                for (int z = 0; z < this.page.groupList.size(); z++) {
                    this.page.forumListView.expandGroup(z);
                }
                return;
            case 5:
                this.page.hideLoading();
                // msg.obj is the error text for this code, shown either on the retry view or as a
                // toast.
                String errMsg = (String) msg.obj;
                if (this.page.forumList == null) {
                    this.page.clickToRefreshView.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setText(errMsg);
                    return;
                }
                this.page.showShortToast(errMsg);
                return;
            case 6:
                this.page.showShortToast(R.string.forum_list_load_error);
                return;
            // An empty board list is reported like an error: on the retry view when nothing is
            // shown yet, otherwise as a toast.
            case 4104:
                this.page.hideLoading();
                if (this.page.forumList == null) {
                    this.page.clickToRefreshView.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setVisibility(View.VISIBLE);
                    this.page.clickToRefreshText.setText(R.string.no_plate_yet);
                }
                else {
                    this.page.showShortToast(R.string.no_plate_yet);
                }
                this.page.updateLastUpdatedTime();
                return;
            default:
                return;
        }
    }
}
