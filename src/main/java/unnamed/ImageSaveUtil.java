/*
 * Copies a downloaded browse image into the public Pictures folder on a new thread. It names the
 * copy from a hash of the URL and the image's type, then has the media scanner index it. Each
 * outcome is reported to the handler as one of four codes.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把浏览的图片存进系统图库（Pictures 目录）。结果发给 handler：4099 成功（obj 为保存目录），
 * 4101 没有 SD 卡，4102 保存出错，4103 图片还没有下载好
 */
public class ImageSaveUtil {

	private static final ImageSaveUtil instance = new ImageSaveUtil();

	/**
	 * Set by init; scanFile below uses it.
	 */
	private Context context = null;

	private ImageSaveUtil() {
	}

	public static ImageSaveUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void save(final Handler handler, final String url) {
		new Thread() {
			@Override
			public void run() {
				// Storage is checked first, so 4101 wins over a missing download.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					handler.sendEmptyMessage(4101);
					return;
				}
				// 浏览页按 TYPE_1、后缀 "_thumb" 加载，下载的原图就存在这里
				File source = url == null ? null : ImageLoader.getFile(url, ImageLoader.ImageType.TYPE_1,
						"_thumb");
				// 4103 when the URL is null or the browse page has not stored the file yet.
				if (source == null || !source.exists()) {
					handler.sendEmptyMessage(4103);
					return;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decode, just to read the MIME type without loading pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(source.getPath(), options);
				// PNG and GIF keep their extension; every other type, BMP included, is named .jpg
				// although its bytes are copied unchanged.
				String ext = "image/png".equals(options.outMimeType) ? ".png"
						: "image/gif".equals(options.outMimeType) ? ".gif" : ".jpg";
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// The name depends only on the URL, so saving the same image twice overwrites the
				// same file; hex of a negative hash has no sign, e.g. -1 gives "ffffffff".
				File target = new File(dir, "IMG_" + Integer.toHexString(url.hashCode()) + ext);
				try {
					dir.mkdirs();
					InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception here, including a failed open, sends 4102 and skips the scan.
					handler.sendEmptyMessage(4102);
					return;
				}
				// 通知媒体库，图库里马上能看到
				MediaScannerConnection.scanFile(context, new String[] { target.getPath() }, null, null);
				// The object is the folder path, not the file's path.
				handler.obtainMessage(4099, dir.getPath()).sendToTarget();
			}
		}.start();
	}
}
