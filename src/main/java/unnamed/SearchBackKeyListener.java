/*
 * Consumes the back key only while the search bar is open, closing it; otherwise it returns false
 * so normal back handling goes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * 版块页的返回键：搜索栏打开时先关闭搜索栏
 */
class SearchBackKeyListener implements View.OnKeyListener {
	final HomeForumPage page;

	SearchBackKeyListener(HomeForumPage page) {
		this.page = page;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && page.isSearchOpen()) {
			page.closeSearch();
			return true;
		}
		return false;
	}
}
