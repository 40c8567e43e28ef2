/*
 * Singleton that resolves photo files in the external storage's DCIM/Camera folder, creating the
 * folder when storage is mounted and returning null otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的文件，放在 SD 卡的相机目录（DCIM/Camera）里，拍完就在图库中
 */
public class StorageManager {

	private static final StorageManager instance = new StorageManager();

	/**
	 * Private constructor, so getInstance is the only way to reach it.
	 */
	private StorageManager() {
	}

	public static StorageManager getInstance() {
		return instance;
	}

	/**
	 * 以拍照时间命名的文件（如 IMG_20240101_120000），不建文件本身；没有 SD 卡时返回 null
	 */
	public File createImageFile(Context context) {
		File dir = getCameraDir();
		if (dir == null) {
			return null;
		}
		// Locale.US keeps the digits ASCII whatever the device language.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		// No extension is added, and two calls in the same second get the same name.
		return new File(dir, "IMG_" + time);
	}

	/**
	 * 相机目录下名为 name 的文件；没有 SD 卡时返回 null
	 */
	public File createFile(String name) {
		File dir = getCameraDir();
		return dir == null ? null : new File(dir, name);
	}

	private File getCameraDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Creates any missing parent folders as well, and an existing folder is left as it is.
		dir.mkdirs();
		return dir;
	}
}
