/*
 * Downloads a package on a new thread, choosing folder and URL by whether the handler is a
 * StyleDownloadHandler, and reports progress, completion or failure to that handler with the name
 * attached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 下载皮肤包或风格包（name.zip）。皮肤页的包存到 /theme/skin，风格页（StyleDownloadHandler）的包存到
 * /theme/style，与两页检查是否已下载的位置一致。
 * 结果（obj 为包名）：4097 进度（arg1 为百分比），4098 完成，4099 失败。
 */
public class SkinDownloader {
	private Context context;

	public SkinDownloader(Context context) {
		this.context = context;
	}

	public void download(final Handler handler, final String name) {
		final boolean style = handler instanceof StyleDownloadHandler;
		new Thread() {
			@Override
			public void run() {
				try {
					File zip = new File(ImagePathHelper.getPath(style ? "/theme/style"
							: "/theme/skin"), name + ".zip");
					JsonRequestHelper.download((style ? "api/styles/" : "api/skins/") + name
							+ ".zip", zip, new JsonRequestHelper.Progress() {
						// Starts at -1 so that the first callback, even at 0 percent, always sends
						// a message.
						int last = -1;

						@Override
						public void onProgress(long done, long total) {
							// Whole percent from bytes: 512 of 2048 gives 25, and an unknown or
							// zero total reports 0 instead of dividing by zero.
							int percent = total > 0 ? (int) (done * 100 / total) : 0;
							// Only a change in whole percent is sent, so many small chunks produce
							// at most about 101 progress messages.
							if (percent != last) {
								last = percent;
								handler.sendMessage(Message.obtain(handler, 4097, percent, 0, name));
							}
						}
					});
					handler.sendMessage(Message.obtain(handler, 4098, name));
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failure partway through the download, ends with
					// 4099.
					handler.sendMessage(Message.obtain(handler, 4099, name));
				}
			}
		}.start();
	}
}
