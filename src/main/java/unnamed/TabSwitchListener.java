/*
 * Handles picks from the title pulldown menu: picking the current entry again is ignored, and a
 * pick made before data has loaded only shows a toast. Otherwise it records the index, retitles
 * the list, and shows the root list, the sub-forum picker or the theme picker for 0, 1 or 2.
 */
package unnamed;

import com.torvivex.client.activity4648.R;

class TabSwitchListener implements ForumMenu.OnMenuSelectListener {
    final PostListPage page;

    TabSwitchListener(PostListPage page) {
        this.page = page;
    }

    @Override
    public void onSelect(int index) {
        if (page.tabIndex == index) return;
        if (page.dataMissing) {
            page.showLongToast(R.string.get_data_before);
            return;
        }
        page.tabIndex = index;
        page.listTitleText.setText(page.tabTitles.get(index));
        switch (index) {
            case 0:
                page.reloadForumList();
                break;
            case 1:
                page.openSubForumList();
                break;
            case 2:
                page.openThemeList();
                break;
        }
    }
}
