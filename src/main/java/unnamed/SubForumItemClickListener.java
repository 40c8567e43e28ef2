/*
 * Handles a tap in the post-type list. The row position indexes the post detail's theme type list,
 * and that type's name and id go onto the type bar before the popup closes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvivex.client.bean.PostThemeType;

/**
 * 发帖页的帖子类型列表：选中的类型显示在类型栏上，类型 id 存在它的 tag 里
 */
class SubForumItemClickListener implements AdapterView.OnItemClickListener {
	final PostMsgView page;

	SubForumItemClickListener(PostMsgView page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PostThemeType type = (PostThemeType) page.postDetailInfo.getThemetype().get(position);
		page.themeText.setText(type.getTypeName());
		// The id is kept as the view's tag, so later code reads the chosen type from the bar
		// itself rather than from the list.
		page.themeText.setTag(type.getTypeId());
		page.subForumWindow.dismiss();
	}
}
