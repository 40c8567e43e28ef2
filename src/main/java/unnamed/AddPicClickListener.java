/*
 * Click on the trailing add-picture cell; -1 tells the select listener this is the add cell rather
 * than a picture position.
 */
package unnamed;

import android.view.View;

/**
 * 图片栏最后的“添加图片”格子
 */
class AddPicClickListener implements View.OnClickListener {
	final AddPicAdapter adapter;

	AddPicClickListener(AddPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.picSelectListener.onSelect(-1);
	}
}
