/*
 * Handles a tap on a forum row: it moves the highlight to the tapped row, records the position in
 * the adapter, and opens that forum's post list through HomeForumPage.openPostsList.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.torvivex.client.activity4648.R;

/**
 * 点击子分类时触发
 */
class ForumChildClickListener implements ExpandableListView.OnChildClickListener{
    final HomeForumPage page;

    ForumChildClickListener(HomeForumPage homeForumPage) {
        this.page = homeForumPage;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
        // Only one row stays highlighted: the previous row gets its selector background back
        // before the new row is colored. The row view must be a RelativeLayout for these casts.
        if (this.page.selectedChildView == null) {
            this.page.selectedChildView = (RelativeLayout) v;
            this.page.selectedChildView.setBackgroundColor(this.page.context.getResources().getColor(R.color.child_press_true));
        } else {
            this.page.selectedChildView.setBackgroundResource(R.drawable.child_list_item_selector);
            v.setBackgroundColor(this.page.context.getResources().getColor(R.color.child_press_true));
            this.page.selectedChildView=(RelativeLayout) v;
        }

        this.page.forumAdapter.setSelected(groupPosition, childPosition);


        final String fid = this.page.childList.get(groupPosition).get(childPosition).get("fid");
        final String fname = this.page.childList.get(groupPosition).get(childPosition).get("title");
        page.openPostsList(fid, fname);
        // Returning true marks the click as handled.
        return true;
    }
}
