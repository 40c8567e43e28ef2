/*
 * File filter that accepts only non-empty, non-hidden regular files with a common image extension.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 只要图片文件（jpg、jpeg、png、gif、bmp），跳过目录、隐藏文件和空文件
 */
public class ImageFileFilter implements FileFilter {

	public ImageFileFilter(Context context) {
	}

	@Override
	public boolean accept(File file) {
		// Lowercased with a fixed locale, so "PHOTO.JPG" matches ".jpg" on every device language.
		String name = file.getName().toLowerCase(Locale.US);
		// Directories, names starting with a dot and zero-length files are rejected before the
		// extension is checked.
		if (!file.isFile() || name.startsWith(".") || file.length() == 0) {
			return false;
		}
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp");
	}
}
