/*
 * Routes the forum-page type menu: position 0 loads all forums, and any other position loads the
 * favourites.
 */
package unnamed;

/**
 * 版块页的类型菜单：0 全部版块，1 收藏版块
 */
class ForumTypeSelectedListener implements ForumMenu.OnMenuSelectListener {
	final HomeForumPage page;

	ForumTypeSelectedListener(HomeForumPage page) {
		this.page = page;
	}

	@Override
	public void onSelect(int position) {
		// Any position other than 0 loads favourites, not only position 1.
		if (position == 0) {
			page.loadForumList();
		} else {
			page.loadFavorites();
		}
	}
}
