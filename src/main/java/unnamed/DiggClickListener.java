/*
 * Forwards a click on a detail row's up-vote control to the adapter, with the vote type "digg".
 */
package unnamed;

import android.view.View;

/**
 * 图片详情的“顶”
 */
class DiggClickListener implements View.OnClickListener {
	final SquareDetailAdapter adapter;

	DiggClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.applyDigBury(v, "digg");
	}
}
