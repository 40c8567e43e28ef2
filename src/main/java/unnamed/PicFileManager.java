/*
 * Scans external storage recursively on a background thread for directories that contain files
 * accepted by ImageFileFilter, and builds one detail entry per such directory with its name, path,
 * image count and the image that sorts first under PicFileComparator. The single shared instance
 * keeps the result in a volatile field, so later loads reuse it until clear drops it. Each load
 * reports to the caller's handler as message 4.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.torvivex.client.bean.PicFileBean;
import com.torvivex.client.bean.PicFileDetailBean;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图库：SD 卡上含图片的目录，每个目录记名称、路径、图片数和最新的一张。扫描结果留着下次用。
 */
public class PicFileManager {

	/**
	 * Created eagerly, and the constructor is private, so getInstance is the only way to reach it.
	 */
	private static final PicFileManager instance = new PicFileManager();

	/**
	 * Volatile, so a result stored by one scanning thread is seen by the next load. It stays null
	 * after a scan that found nothing, so the next load scans again.
	 */
	private volatile PicFileBean picFiles = null;

	private PicFileManager() {
	}

	public static PicFileManager getInstance() {
		return instance;
	}

	/**
	 * 拍照后目录内容变了，丢掉上次的扫描结果
	 */
	public void clear(Context context) {
		picFiles = null;
	}

	/**
	 * 后台扫描（有上次结果时直接用），结果以 what=4 发给 handler：obj 为 PicFileBean，没有图片时为 null
	 */
	public void loadPicFiles(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// The field is read once into a local, so a clear on another thread cannot null it
				// between the check and the send. Two loads started before either finishes both
				// scan, and the later write wins.
				PicFileBean bean = picFiles;
				if (bean == null) {
					List<PicFileDetailBean> list = new ArrayList<PicFileDetailBean>();
					scanDir(Environment.getExternalStorageDirectory(), new ImageFileFilter(context), list);
					if (!list.isEmpty()) {
						bean = new PicFileBean();
						bean.setPicFileList(list);
						picFiles = bean;
					}
				}
				// obj is null here only when nothing was cached and the scan found no images.
				handler.obtainMessage(4, bean).sendToTarget();
			}
		}.start();
	}

	private void scanDir(File dir, FileFilter filter, List<PicFileDetailBean> list) {
		// Only files that pass the filter count. A directory with none adds no entry, but its
		// subdirectories are still visited below.
		File[] pics = dir.listFiles(filter);
		if (pics != null && pics.length > 0) {
			// For example, three images give counts 3, and firstPicPath is whichever of them
			// PicFileComparator puts first.
			Arrays.sort(pics, new PicFileComparator());
			PicFileDetailBean detail = new PicFileDetailBean();
			detail.setFileName(dir.getName());
			detail.setFilePath(dir.getAbsolutePath());
			detail.setFirstPicPath(pics[0].getAbsolutePath());
			detail.setCounts(pics.length);
			list.add(detail);
		}
		// listFiles returns null for an unreadable directory, which ends this branch of the walk.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		// Sorting by path gives a depth-first order in which each parent's entry comes before its
		// children's.
		Arrays.sort(children);
		for (File child : children) {
			// 隐藏目录（如 .thumbnails）不算图库
			if (child.isDirectory() && !child.getName().startsWith(".")) {
				scanDir(child, filter, list);
			}
		}
	}
}
