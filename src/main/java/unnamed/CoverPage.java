/*
 * Shows a cover image filling the host activity and moves on to the main screen when the user
 * flings leftward across it. attach sets the content view and routes touches on the cover layout
 * through a GestureDetector, whose only acting callback is onFling. showCover takes the bitmap
 * from StartupConfig and displays it. releaseCover recycles that bitmap and clears the shared
 * reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity4648.R;

/**
 * 引导页面.
 * 
 */
public class CoverPage extends BasePage implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private GestureDetector gestureDetector;
	/**
	 * Minimum horizontal travel in pixels, measured as start x minus end x, for a fling to count.
	 */
	private float swipeThreshold = 100F;
	private View coverView;
	private ImageView coverImage;
	private Bitmap coverBitmap = null;
	private LruImageCache imageCache = new LruImageCache(3000);

	/**
	 * 初始化开始页面.
	 * 
	 * @param ctx
	 *            应用上下文.
	 */
	@Override
	public void attach(Context ctx) {
		super.attach(ctx);
		activity.setContentView(R.layout.cover);
		this.coverView = activity.findViewById(R.id.cover_layout);
		this.coverImage = (ImageView) activity.findViewById(R.id.cover_img);
		this.coverView.setOnTouchListener(this);
		// Being long-clickable lets the layout consume the down event even though onDown returns
		// false, so the rest of the gesture still reaches the detector.
		this.coverView.setLongClickable(true);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * 显示闪屏.
	 */
	public void showCover() {
		this.coverBitmap = StartupConfig.getInstance().getCover();
		imageCache.display(coverBitmap,
				coverImage);
	}

	/**
	 * 释放闪屏.
	 */
	public void releaseCover() {
		this.gestureDetector = null;

		// 释放资源
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
		StartupConfig.getInstance().setCover(null);
		coverBitmap = null;
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x = e1.getX() - e2.getX();

		// Only a leftward fling passes. For example, starting at x=600 and ending at x=450 gives
		// 150, over the 100 threshold, and the horizontal speed must exceed 50 pixels per second
		// in either direction. False is returned either way.
		if (x > swipeThreshold && Math.abs(velocityX) > 50.f) {
			Intent it = new Intent();
			it.setClass(activity, MainActivity.class);
			activity.startActivity(it);
			activity.overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			activity.finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
