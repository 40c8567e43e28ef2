/*
 * Turns clear-cache progress messages into UI on the settings page: code 1 opens a loading dialog
 * showing the clearing text, codes 2 and 3 close it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

class ClearCacheHandler extends Handler {
	final SettingsPage page;
	ClearCacheHandler(SettingsPage page){
		this.page = page;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoadingDialog();
			page.progressDialog.setMessage(page.context.getString(R.string.clearing));
			break;
		case 2:
			page.dismissProgress();
			break;
		case 3:
			page.dismissProgress();
			break;
		}
	}
}
