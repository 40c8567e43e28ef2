/*
 * Maps thread-menu choices by index to controller actions: 0 share, 1 collect, 2 page jump, 3
 * navigation popup, 4 report. Nothing runs before the thread data is loaded.
 */
package unnamed;

import com.torvivex.client.activity4648.R;

import java.util.List;

class ReplyMenuCallback implements ForumMenu.OnMenuSelectListener {

	final ThreadDetailController outer;

	ReplyMenuCallback(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void onSelect(int index) {
		if (outer.postDetail == null) {
			outer.showShortToast(R.string.get_data_before);
			return;
		}
		switch (index) {
		case 0:
			outer.share();
			break;

		case 1:
			String uid = PrefsUtil.getUserId(outer.context);
			// An empty stored user id means not logged in, so the login screen opens with request
			// code 315 instead of collecting; the report branch does the same.
			if ("".equals(uid)) {
				outer.startLoginForResult(315);
				return;
			}
			outer.collectThread();
			break;

		case 2: //页码
			outer.showPageJump();
			break;

		case 3:
			if (outer.postDetail != null) {
				List<String> list = outer.postDetail.getNavigation();
				outer.showTrackPopup(list);
			}
			break;

		case 4: //举报
			String s = PrefsUtil.getUserId(outer.context);
			if ("".equals(s)) {
				outer.startLoginForResult(315);
				return;
			}
			PostReporter reporter = new PostReporter();
			// The report result is posted to reportHandler.
			reporter.report(outer.reportHandler, outer.context, outer.threadId, "");
			break;
		}
	}
}
