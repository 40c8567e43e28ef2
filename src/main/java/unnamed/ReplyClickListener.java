/*
 * Reply button handler for one floor that holds the floor's position, bean and hint text; a tap
 * scrolls the list to that position, then notifies the reply target listener.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.bean.ThreadDetailBean;

/**
 * 楼层的回复按钮：把该楼设为回复对象，并把该楼滚到顶部
 */
class ReplyClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	final int position;
	final ThreadDetailBean floor;
	final String hint;

	ReplyClickListener(PostDetailAdapter adapter, int position, ThreadDetailBean floor, String hint) {
		this.adapter = adapter;
		this.position = position;
		this.floor = floor;
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		adapter.listView.setSelection(position);
		adapter.replyTargetListener.onReplyTargetSet(floor, hint);
	}
}
