/*
 * Forwards a tap on the bury button, with the tapped view, to the adapter's shared dig/bury
 * handler as the action "bury".
 */
package unnamed;

import android.view.View;

/**
 * 图片详情的“踩”
 */
class BuryClickListener implements View.OnClickListener {
	final SquareDetailAdapter adapter;

	BuryClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.applyDigBury(v, "bury");
	}
}
