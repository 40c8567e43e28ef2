/*
 * Runs cache clearing and the version check on throwaway threads and reports progress as handler
 * message codes. Both methods send 1 on the caller's thread before their thread starts.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 设置页：清除缓存（下载的图片和应用的缓存目录）、检查新版本。
 * 清除缓存的结果：1 开始，3 完成，2 出错。
 * 检查新版本的结果：1 开始，有结果时先 3（隐藏进度）再 4 有新版本或 5 已是最新，2 出错。
 */
public class CacheUpdater {
	private Context context;

	public CacheUpdater(Context context) {
		this.context = context;
	}

	public void clearCache(final Handler handler) {
		handler.sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					// If the picture directory does not exist, listFiles returns null and delete
					// returns without doing anything.
					delete(new File(ImagePathHelper.getPath("/pic")));
					delete(context.getCacheDir());
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * 删除目录下的全部文件，目录本身留着
	 */
	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The subdirectory is emptied first because File.delete does not remove a
				// non-empty directory. Delete results are ignored, and nothing reports files that
				// were not removed.
				delete(file);
			}
			file.delete();
		}
	}

	public void checkVersion(final Handler handler) {
		handler.sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					// Only the exact string "true" counts as a new version. If the needUpdate key
					// is missing, getString throws and message 2 is sent.
					boolean newVersion = "true".equals(UpdateTask.versionInfo(context).getString(
							"needUpdate"));
					// 3 is queued before 4 or 5 on the same handler, so progress is hidden before
					// the result is shown.
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(newVersion ? 4 : 5);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
