/*
 * Turns the result codes of adding or removing a favorite into toasts and collect-button changes
 * on the owning PostListPage. Code 1 previews the icon from the current isCollected, codes that
 * carry text in obj show it directly, and code 16 also opens login under request code 201.
 * Whatever the code, the page then refetches its favorites, so FavoriteHandler settles the state
 * from the returned list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

class CollectHandler extends Handler {

    final PostListPage page;

    CollectHandler(PostListPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                page.showLoadError();
                break;
            case 4:
                // For codes 4, 7, 4100 and 4103, msg.obj must be a String or this cast throws
                // ClassCastException.
                String postInfo = (String) msg.obj;
                page.showShortToast(postInfo);
                break;
            case 7:
                String errorInfo = (String) msg.obj;
                page.showShortToast(errorInfo);
                break;
            case 16:
                page.showShortToast(R.string.login_tip);
                page.startLoginForResult(201);
                break;
            case 4100:
                String info = (String) msg.obj;
                page.showShortToast(info);
                break;
            case 4103:
                String errorInfos = (String) msg.obj;
                page.showShortToast(errorInfos);
                break;
            case 5:
                page.showShortToast(R.string.collect_error);
                break;
            case 6:
                page.showShortToast(R.string.collect_error);
                break;
            case 4101:
                page.showShortToast(R.string.collect_error);
                break;
            case 4102:
                page.showShortToast(R.string.collect_error);
                break;
            case 1:
                // 保存中
                if (page.isCollected) {
                    page.showShortToast(R.string.del_saving);
                    // The icon previews the state after the pending change, so a removal shows the
                    // unselected icon; the favorites refetch afterwards may set it again.
                    page.collectButton.setImageResource(R.drawable.bar_ic_collect);
                } else {
                    page.showShortToast(R.string.saving);
                    page.collectButton.setImageResource(R.drawable.bar_ic_collect_sel);
                }
                break;
            default:
                break;
        }
        // 每次操作后重新拉取收藏状态
        page.loadFavorites();
    }

}
