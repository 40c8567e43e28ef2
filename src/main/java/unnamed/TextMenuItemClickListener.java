/*
 * Forwards the tapped row position to the menu's select listener and then dismisses the menu's
 * shared static popup window, so the listener runs while the popup is still showing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 文字下拉菜单：通知选中的项并关闭菜单
 */
class TextMenuItemClickListener implements AdapterView.OnItemClickListener {
	final ForumMenu.OnMenuSelectListener listener;

	TextMenuItemClickListener(ForumMenu.OnMenuSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onSelect(position);
		ForumMenu.popupWindow.dismiss();
	}
}
