/*
 * Switches the home post-type menu to the chosen type and reloads from page one.
 */
package unnamed;

/**
 * 首页帖子类型菜单：换成选中的类型，从第一页重新读取
 */
class FocusMenuListener implements ForumMenu.OnMenuSelectListener {
	final ForumFragment fragment;

	FocusMenuListener(ForumFragment ff) {
		fragment = ff;
	}

	@Override
	public void onSelect(int index) {
		// Picking the type already shown does nothing, so the list and page number stay as they
		// are.
		if (index != fragment.currentType) {
			// 新类型的结果替换整个列表
			fragment.needsReset = true;
			fragment.currentPage = "1";
			fragment.switchType(index);
		}
	}
}
