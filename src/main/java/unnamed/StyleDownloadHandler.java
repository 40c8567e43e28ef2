package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

/**
 * A Handler made by the page's field initializer runs on the thread that built the page. Every
 * code that reads styleAdapter assumes initView has already run.
 */
class StyleDownloadHandler extends Handler {
	
	final StylePickerPage outer;

	StyleDownloadHandler(StylePickerPage page) {
		outer = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Code 5 only shows a toast. The downloading mark stays.
		case 5:
			outer.showLongToast(R.string.no_net);
			break;

		case 4097:
			String styleName = (String) message.obj;// 主题名称
			int progress = message.arg1;// 主题下载进度
			// Progress leaves the downloading mark in place. Only 4098, 4099, 4 and 6 clear it.
			break;

		case 4098:
			// message.obj must be the same key given to addDownloading, or the downloading mark is
			// not removed.
			styleName = (String) message.obj;
			outer.styleAdapter.removeDownloading(styleName);
			Toast.makeText(outer.context, "主题下载成功", Toast.LENGTH_SHORT).show();
			break;

		case 4099:
			styleName = (String) message.obj;
			// On failure the mark is cleared as well, and the package is not applied.
			outer.styleAdapter.removeDownloading(styleName);
			Toast.makeText(outer.context, "主题下载失败", Toast.LENGTH_SHORT).show();
			break;

		case 4:
			styleName = (String) message.obj;
			outer.styleAdapter.removeDownloading(styleName);
			Toast.makeText(outer.context, "主题下载成功", Toast.LENGTH_SHORT).show();
			break;

		case 6:
			// Code 6 clears the mark without a toast.
			styleName = (String) message.obj;
			outer.styleAdapter.removeDownloading(styleName);
			break;
		}
	}
}
