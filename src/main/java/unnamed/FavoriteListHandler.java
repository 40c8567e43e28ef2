/*
 * Handles the result codes posted while the favorite forums load, read from msg.what, by updating
 * the HomeForumPage it holds. It toggles the loading state and rebuilds the expandable forum list
 * on success. On failures it resets page.forumList to null, so the next error takes the
 * click-to-refresh path instead of a toast. On the login-required code it hides the list and
 * starts the login screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CatAndForumList;

/**
 * 加载收藏版块列表
 */
class FavoriteListHandler extends Handler{
    final HomeForumPage page;

    FavoriteListHandler(HomeForumPage homeForumPage) {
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
                // A null forumList means nothing was ever shown, so the error goes on the
                // full-page retry view; with a list already on screen only a toast is shown and
                // the old list stays.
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
                this.page.forumListView.setVisibility(View.VISIBLE);
                // For this code msg.obj must be a CatAndForumList. The page's group and child
                // lists are replaced and a fresh adapter is built, mapping group key "g" and child
                // keys "title" and "todayposts" onto the row views.
                this.page.forumList = (CatAndForumList) msg.obj;
                this.page.groupList = this.page.forumList.getGroup();
                this.page.childList = this.page.forumList.getChilds();
                this.page.forumAdapter = new ForumExpandableAdapter(this.page.context, this.page.groupList, R.layout.group, new String[]{"g"}, new int[]{R.id.groupto}, this.page.childList, R.layout.child, new String[]{"title", "todayposts"}, new int[]{R.id.childname, R.id.todayposts}, this.page.forumListView);
                this.page.forumListView.setAdapter(this.page.forumAdapter);
                // Every group is expanded so all favorite forums are visible without tapping a
                // header.
                for (int z = 0; z < this.page.groupList.size(); z++) {
                    this.page.forumListView.expandGroup(z);
                }
                return;
            case 5:
                this.page.hideLoading();
                this.page.forumList = null;
                this.page.showShortToast(R.string.no_net_and_check);
                return;
            case 6:
                this.page.hideLoading();
                this.page.forumList = null;
                this.page.showShortToast("没有收藏记录");
                return;
            case 7:
                this.page.hideLoading();
                this.page.forumList = null;
                this.page.showShortToast("没有收藏记录");
                return;
            case 8:
                this.page.hideLoading();
                // For this code msg.obj carries the error text to show.
                String errMsg = (String) msg.obj;
                this.page.showShortToast(errMsg);
                this.page.forumList = null;
                return;
            case 16:
                this.page.hideLoading();
                this.page.showShortToast(R.string.login_tip);
                // A successful login runs loadFavorites again.
                this.page.startLoginForResult(HomeForumPage.REQ_CODE_LOGIN_FOR_FAVORITES);
                this.page.forumList = null;
                this.page.forumListView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
