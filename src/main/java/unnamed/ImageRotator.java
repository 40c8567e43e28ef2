/*
 * Rotates a stored image a quarter turn on a new thread, overwrites the file and reports the
 * result to a handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.File;

/**
 * 图片编辑：把存放的上传图旋转 90 度后写回原文件。结果发给 handler：4 成功（obj 为旋转后的 Bitmap），2 失败
 */
public class ImageRotator {

	private static final ImageRotator instance = new ImageRotator();

	private ImageRotator() {
	}

	public static ImageRotator getInstance() {
		return instance;
	}

	/**
	 * @param direction 1 向左（逆时针），0 向右（顺时针）
	 */
	public void rotate(Context context, final Handler handler, final String path,
			final int direction) {
		// Each call starts its own thread; two rotations of the same path are not ordered.
		new Thread() {
			@Override
			public void run() {
				try {
					// A missing or unreadable file gives null, so the next step throws and the
					// catch sends 2.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Matrix matrix = new Matrix();
					// Any direction other than 1 rotates clockwise.
					matrix.postRotate(direction == 1 ? -90 : 90);
					Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
					// Overwrites the original through ImageLoader.save, so each rotation
					// re-encodes it (PNG with alpha, otherwise JPEG 90).
					ImageLoader.save(rotated, new File(path));
					// Sent from the worker thread; the handler delivers it on its own looper.
					handler.obtainMessage(4, rotated).sendToTarget();
				} catch (Exception e) {
					// 文件还没生成或读写出错
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
