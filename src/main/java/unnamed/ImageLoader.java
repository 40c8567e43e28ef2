/*
 * Shared image loader backed by a memory cache and on-disk files under the app's picture folders.
 * A call first checks the LRU memory cache and returns a hit straight away without any callback.
 * On a miss it posts onStart, then a worker decodes the stored file or downloads the image (or
 * reads a local file) and stores it. The result is put in memory and handed to the callback on the
 * main thread. Files are keyed by the URL's hashCode, the type's folder and an optional suffix.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：先查内存缓存，再查本地存放的文件，最后从网络（flag 为 1 时从本地图片文件）读取。
 * 读取在后台线程进行，结果在主线程交给回调。返回值只在内存缓存命中时非空，否则图片稍后经回调送达。
 * 共享一个实例，不调用 init 也能用。
 */
public class ImageLoader {

	/**
	 * 图片类型，决定存放位置：TYPE_0 头像、图标，存 /pic/headicon/&lt;url.hashCode()&gt;；
	 * TYPE_1、TYPE_2 内容图片，存 /pic/image/&lt;hash&gt;&lt;后缀&gt;；TYPE_3 按给定宽高裁出的缩略图，
	 * 存 /pic/thumb/&lt;hash&gt;&lt;后缀&gt;
	 */
	public enum ImageType {
		/**
		 * Only TYPE_0 and TYPE_3 change the folder; TYPE_1 and TYPE_2 share /pic/image.
		 */
		TYPE_0, TYPE_1, TYPE_2, TYPE_3
	}

	private static final ImageLoader instance = new ImageLoader();

	/**
	 * Null until init; decode then falls back to system metrics.
	 */
	private Context context = null;

	/**
	 * Main-looper handler, so every callback runs on the UI thread whatever thread calls load.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * At most three images are fetched at once; further requests queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	// 内存缓存，最多占可用内存的八分之一（以 KB 计）
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Sized in KB to match the KB budget. For example, a 64 MB heap gives 8192 KB, and a
			// 1000×1000 ARGB_8888 bitmap (4,000,000 bytes) counts as 3906.
			return bitmap.getByteCount() / 1024;
		}
	};

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * 记下应用上下文，大图按它的屏幕尺寸缩小；未调用时按系统屏幕尺寸
	 */
	public void init(Context context) {
		// Keeps the application context, so the loader holds no activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * @param tag 回调里查找视图用的 tag
	 * @param cacheKey 内存缓存的键
	 * @param url 图片地址，flag 为 1 时是本地文件路径
	 * @param suffix 存放文件名的后缀，可为 null
	 * @param width 缩略图宽度（TYPE_3），0 表示不指定
	 * @param height 缩略图高度（TYPE_3），0 表示不指定
	 * @param memCache 是否放入内存缓存、先从内存缓存取
	 * @return 内存缓存中的图片，没有时返回 null
	 */
	public Bitmap load(final Object tag, final String cacheKey, final String url,
			final ImageType type, final String suffix, final int flag, final int width,
			final int height, final boolean memCache, final ImageLoadCallback callback) {
		// A null or empty URL skips onStart and goes straight to the failure callback, posted to
		// the main thread.
		if (url == null || url.length() == 0) {
			deliver(tag, url, null, callback);
			return null;
		}
		if (memCache) {
			Bitmap bitmap = memoryCache.get(cacheKey);
			// A recycled cached bitmap counts as a miss and is reloaded.
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		handler.post(new Runnable() {
			public void run() {
				callback.onStart(tag, url);
			}
		});
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					// Any exception here leaves bitmap null, which delivers onLoadFailed.
					bitmap = fetch(tag, url, type, suffix, flag, width, height, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a successful load is cached, and only when memCache is set.
				if (bitmap != null && memCache) {
					memoryCache.put(cacheKey, bitmap);
				}
				deliver(tag, url, bitmap, callback);
			}
		});
		return null;
	}

	public Bitmap load(Object tag, String cacheKey, String url, ImageType type, String suffix,
			int width, int height, boolean memCache, ImageLoadCallback callback) {
		// Overloads default flag to 0 (download), and the URL-only ones also use the URL as the
		// cache key.
		return load(tag, cacheKey, url, type, suffix, 0, width, height, memCache, callback);
	}

	public Bitmap load(Object tag, String url, ImageType type, String suffix, int width,
			int height, boolean memCache, ImageLoadCallback callback) {
		return load(tag, url, url, type, suffix, 0, width, height, memCache, callback);
	}

	public Bitmap load(Object tag, String url, ImageType type, String suffix, int flag,
			int width, int height, boolean memCache, ImageLoadCallback callback) {
		return load(tag, url, url, type, suffix, flag, width, height, memCache, callback);
	}

	/**
	 * 从内存缓存删除，下次加载重新读文件
	 */
	public void remove(String cacheKey) {
		// Only the memory entry is dropped; the stored file stays, so the next load decodes it
		// again.
		memoryCache.remove(cacheKey);
	}

	/**
	 * 后台线程：已存放的文件直接解码；否则下载（或读本地图片）后存放。
	 * 下载的原图就是存放文件；本地图片和 TYPE_3 缩略图按解码后的样子存一份。
	 */
	private Bitmap fetch(Object tag, String url, ImageType type, String suffix, int flag,
			int width, int height, ImageLoadCallback callback) throws IOException {
		File file = getFile(url, type, suffix);
		// A stored file that no longer decodes is ignored, and the image is fetched again.
		if (file.exists()) {
			Bitmap bitmap = decode(file, type, width, height);
			if (bitmap != null) {
				return bitmap;
			}
		}
		// With flag 1 the URL is a local path and is read in place; otherwise a temporary download
		// is made.
		File source = (flag == 1) ? new File(url) : download(tag, url, file, callback);
		Bitmap bitmap = decode(source, type, width, height);
		// A downloaded original becomes the stored file as is, while local files and crop
		// thumbnails are re-encoded from the decoded bitmap.
		if (flag != 1 && bitmap != null && type != ImageType.TYPE_3) {
			source.renameTo(file);
		} else if (bitmap != null) {
			save(bitmap, file);
		}
		if (flag != 1) {
			// After a successful rename the temp path no longer exists, so this only clears a temp
			// that was not kept; local sources are never deleted.
			source.delete();
		}
		return bitmap;
	}

	static File getFile(String url, ImageType type, String suffix) {
		String dir = "/pic/image";
		if (type == ImageType.TYPE_0) {
			dir = "/pic/headicon";
		} else if (type == ImageType.TYPE_3) {
			dir = "/pic/thumb";
		}
		// The name is the URL's hashCode in decimal and may be negative, e.g. "-12345" plus the
		// suffix.
		return new File(ImagePathHelper.getPath(dir, String.valueOf(url.hashCode()))
				+ (suffix == null ? "" : suffix));
	}

	/**
	 * 下载到同目录的临时文件，边下边报百分比进度
	 */
	private File download(final Object tag, final String url, File file,
			final ImageLoadCallback callback) throws IOException {
		// The temp file goes in the target's folder, so the later renameTo stays on one
		// filesystem.
		File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				// getContentLength is -1 when unknown; then total is not above 0 and no progress
				// is posted.
				final long total = conn.getContentLength();
				long current = 0;
				long percent = -1;
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					// Posts only when the whole percent changes, so a download sends at most 101
					// progress calls.
					if (total > 0 && current * 100 / total != percent) {
						percent = current * 100 / total;
						final long p = percent;
						handler.post(new Runnable() {
							public void run() {
								callback.onProgress(tag, url, total, p);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			// A failed download removes its partial temp file before rethrowing.
			tmp.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		return tmp;
	}

	/**
	 * TYPE_3 给了宽高时居中裁成该尺寸；其他按屏幕尺寸缩小采样
	 */
	private Bitmap decode(File file, ImageType type, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, to pick a sample size before allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// An unreadable or non-image file gives no size and ends as null.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		boolean thumb = type == ImageType.TYPE_3 && width > 0 && height > 0;
		DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem())
				.getDisplayMetrics();
		int side = thumb ? Math.min(options.outWidth, options.outHeight)
				: Math.max(options.outWidth, options.outHeight);
		int target = thumb ? Math.max(width, height) : Math.max(dm.widthPixels, dm.heightPixels);
		options.inSampleSize = 1;
		// Halves while the result stays at least the target. For example, a 4000×3000 photo on a
		// 1080×1920 screen gets 2 (2000 ≥ 1920, 1000 < 1920) and decodes at 2000×1500.
		while (target > 0 && side / (options.inSampleSize * 2) >= target) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap != null && thumb) {
			// Thumb example: 1200×800 into 200×100 samples by 4 (800/8 = 100 < 200) to 300×200,
			// then a centre crop gives 200×100.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	static void save(Bitmap bitmap, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			// Images with alpha are kept as PNG; others become JPEG at quality 90.
			bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 在主线程调用回调的成功（或失败）
	 */
	private void deliver(final Object tag, final String url, final Bitmap bitmap,
			final ImageLoadCallback callback) {
		// A null bitmap gives onLoadFailed with an empty error object.
		handler.post(new Runnable() {
			public void run() {
				if (bitmap != null) {
					callback.onLoadSuccess(tag, url, bitmap);
				} else {
					ImageLoadError error = new ImageLoadError();
					callback.onLoadFailed(tag, url, error);
				}
			}
		});
	}
}
