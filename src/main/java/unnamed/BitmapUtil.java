/*
 * Bitmap helpers for round avatars, scaling and PNG encoding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

/**
 * 位图工具
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * 头像：居中裁成 size 像素见方，再剪成圆形
	 */
	public static Bitmap toRoundedBitmap(Context context, Bitmap bitmap, int size) {
		// extractThumbnail scales the image to cover the square, then crops the center. A 300×200
		// input becomes a 180×180 square taken from its middle.
		Bitmap square = ThumbnailUtils.extractThumbnail(bitmap, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The CLAMP shader paints the square's pixels only inside the circle. With size 180 the
		// circle is centered at (90,90) with radius 90, and the corners stay transparent in the
		// ARGB output.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		// filter true smooths the result when resizing.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * PNG 编码的字节（微信缩略图用），needRecycle 为真时编码后回收位图
	 */
	public static byte[] toByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycling happens after compress has read the pixels. The caller must not use the
			// bitmap after passing true.
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
