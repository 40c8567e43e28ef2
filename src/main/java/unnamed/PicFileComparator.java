/*
 * Orders files newest first by lastModified; a missing file reports 0 and sorts last.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * 图片按修改时间排序，最新的在前
 */
public class PicFileComparator implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		long ta = a.lastModified();
		long tb = b.lastModified();
		return ta > tb ? -1 : (ta < tb ? 1 : 0);
	}
}
