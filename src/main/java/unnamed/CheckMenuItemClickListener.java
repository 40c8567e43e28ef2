/*
 * Item-click handler for a popup menu with check marks: passes the clicked position to the select
 * listener, then dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 带选中标记的下拉菜单：通知选中的项并关闭菜单
 */
class CheckMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PopupWindow popupWindow;
	final ForumMenu.OnMenuSelectListener listener;

	CheckMenuItemClickListener(PopupWindow popupWindow, ForumMenu.OnMenuSelectListener listener) {
		this.popupWindow = popupWindow;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener runs before dismiss, so it runs while the popup is still showing. position
		// starts at 0.
		listener.onSelect(position);
		popupWindow.dismiss();
	}
}
