/*
 * Builds paths under the app folder on external storage, creating the folders on request.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储路径：外部存储下的应用目录，再加上各功能的子目录（如 "/pic/headicon"、"/theme/skin"）
 */
public final class ImagePathHelper {

	private static final String ROOT = "/Torvivex";

	private ImagePathHelper() {
	}

	/**
	 * 子目录的完整路径，目录不存在时先建好，调用方可以直接在下面读写文件
	 */
	public static String getPath(String dir) {
		File folder = new File(Environment.getExternalStorageDirectory(), ROOT + dir);
		// Called on every lookup; the result is not checked, so a failure only shows up when the
		// caller opens the file.
		folder.mkdirs();
		return folder.getPath();
	}

	/**
	 * 子目录下某个文件的完整路径
	 */
	public static String getPath(String dir, String name) {
		// Creates only the folder, not the file.
		return getPath(dir) + File.separator + name;
	}
}
