/*
 * Handles a tap on any picture in the community read page's recommendation gallery by opening the
 * square list, whichever item was tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 社区阅读页推荐图片的点击：打开囧图、萌图列表
 */
class PreviewClickListener implements AdapterView.OnItemClickListener {
	final CommunityReadView page;

	PreviewClickListener(CommunityReadView page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.openSquareList();
	}
}
