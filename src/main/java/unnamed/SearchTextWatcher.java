/*
 * Acts only when an edit leaves the box empty and the page has loaded items; it then gives the
 * full and nearby items back to the adapter and shows the list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 生活列表的搜索框：清空关键字后回到完整列表
 */
class SearchTextWatcher implements TextWatcher {
	final DealsListPage page;

	SearchTextWatcher(DealsListPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0 && page.items != null && page.items.size() > 0) {
			page.adapter.setItems(page.items, page.nearbyItems);
			page.showList();
		}
	}
}
