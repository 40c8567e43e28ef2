/*
 * Deletes one local cache file by path.
 */
package unnamed;

import java.io.File;

/**
 * 本地缓存文件
 */
public final class FileCache {

	private FileCache() {
	}

	/**
	 * 删除缓存文件，文件不存在时返回 false
	 */
	public static boolean deleteFile(String path) {
		// Also returns false when the delete itself fails.
		return new File(path).delete();
	}
}
