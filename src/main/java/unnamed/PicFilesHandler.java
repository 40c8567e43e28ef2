/*
 * Receives the scanned picture folders on the UI thread and shows them in PicFilesSelectActivity's
 * list. Only code 4 is handled: msg.obj must be a PicFileBean or null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.PicFilesSelectActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PicFileBean;

public class PicFilesHandler extends Handler {

	final PicFilesSelectActivity activity;

	public PicFilesHandler(PicFilesSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			PicFilesSelectActivity.setPicFolders(activity,
					(PicFileBean) msg.obj);
			// The result is stored on the activity first and read back here; null means nothing
			// was found and only a toast is shown.
			if (PicFilesSelectActivity.getPicFolders(activity) != null) {
				PicFileAdapter adapter = new PicFileAdapter(
						activity, PicFilesSelectActivity.getListView(activity),
						PicFilesSelectActivity.getPicFolders(activity).getPicFileList());
                PicFilesSelectActivity.getListView(activity).setAdapter(adapter);
			} else {
				this.activity.showShortToast(R.string.no_pic_files);
			}
			break;
		default:
			break;
		}
	}
}
