/*
 * Sets the reply target when the user picks a post. While a reply is sending (BUSY) it only shows
 * a wait toast; otherwise it sets the hint, hides the extra-actions layout, stores the target and
 * opens the input.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ThreadDetailBean;

class ReplyTargetCallback implements ReplyTargetListener {
	
	final ThreadDetailController outer;

	ReplyTargetCallback(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void onReplyTargetSet(ThreadDetailBean target,
			String hint) {
		if (outer.replyState == BasePage.LoadState.BUSY) {
			outer.showShortToast(R.string.replying_and_wait);
			return;
		} else {
			outer.replyInput.setHint(hint);
			outer.moreActionLayout.setVisibility(View.GONE);
			outer.replyTarget = target;
			outer.showInput();
			return;
		}
	}
}
