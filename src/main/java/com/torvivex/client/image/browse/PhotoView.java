/*
 * Draws the image through three matrices. baseMatrix fits the image, centred, into the padded
 * view, and suppMatrix collects the user's zoom and pan. drawMatrix is their product and is handed
 * to setImageMatrix. A ScaleGestureDetector handles pinches, and a GestureDetector handles taps,
 * double taps and drags. Each gesture edits suppMatrix and then calls applyMatrix, which clamps
 * the image and records in scrollEdge which horizontal edges touch. onScroll reads scrollEdge to
 * pass the drag back to the parent. Setting a drawable or resource, or a change of size, refits
 * the image and drops any zoom.
 */
package com.torvivex.client.image.browse;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可以缩放和拖动的图片：图片先居中完整显示；双指缩放，双击放大一倍或复原，放大后单指拖动。
 * 没有放大、或已拖到左右边缘时，横向拖动让给外面的 ViewPager 翻页。
 */
public class PhotoView extends ImageView {
	/**
	 * Scale is measured against the fitted image, so 3.0 means three times the size that
	 * baseMatrix chose.
	 */
	private static final float MAX_SCALE = 3.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;
	// 横向边缘：图片左边贴边、右边贴边、两边都贴边（图片不比控件宽）
	private static final int EDGE_NONE = 0;
	private static final int EDGE_LEFT = 1;
	private static final int EDGE_RIGHT = 2;
	private static final int EDGE_BOTH = 3;

	// 以下字段在父类构造时还是 null，父类构造里的 setImageDrawable 因此不做处理
	private Matrix baseMatrix;
	private Matrix suppMatrix;
	private Matrix drawMatrix;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * The starting value is EDGE_BOTH. applyMatrix overwrites it whenever it runs with a drawable.
	 */
	private int scrollEdge = EDGE_BOTH;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		// The scale type must be MATRIX, or the ImageView ignores the matrix given to
		// setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// 缩放限制在 1 到 MAX_SCALE 倍之间
				if (scale * factor > MAX_SCALE) {
					// Example: at scale 2.5, a factor of 1.5 would give 3.75, so the factor
					// becomes 3.0 / 2.5 = 1.2 and the scale stops at 3.
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1.0f) {
					// Example: at scale 1.2, a factor of 0.5 becomes 1 / 1.2, so the scale lands
					// exactly on 1.
					factor = 1.0f / scale;
				}
				// Scaling about the pinch focus keeps the point between the fingers still,
				// although applyMatrix may shift the image afterwards to close gaps.
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only a confirmed single tap counts as a click, so the first tap of a double tap
				// does not fire the click listener.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1.0f) {
					// When zoomed in, reset returns suppMatrix to identity, and applyMatrix then
					// shows the fitted image again.
					suppMatrix.reset();
				} else {
					// At scale 1 the image doubles around the tapped point, and applyMatrix then
					// pulls in any edge gaps.
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					// During a pinch the focus point already moves the image, so the drag is
					// ignored to avoid moving it twice.
					return false;
				}
				// distanceX is the previous position minus the current one, so it is negated to
				// make the image follow the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				// 图片横向已到头时把拖动交给外面的 ViewPager
				ViewParent parent = getParent();
				// EDGE_LEFT with distanceX < 0 means the finger moves right while the image's left
				// edge already touches, so there is nothing more to reveal; EDGE_RIGHT works the
				// same way for the other side. Releasing the flag set on ACTION_DOWN lets the
				// ViewPager take over and turn the page.
				if (parent != null && (scrollEdge == EDGE_BOTH
						|| (scrollEdge == EDGE_LEFT && distanceX < 0)
						|| (scrollEdge == EDGE_RIGHT && distanceX > 0))) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
		});
		// init runs after the super constructor, so this reset is the one that fits a drawable
		// already set from XML.
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view's size, so a new size drops the zoom and pan and fits the
		// image again.
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable the view acts as a plain ImageView and does not claim the gesture.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Claiming the gesture on touch down stops the ViewPager from taking it until onScroll
			// finds that an edge has been reached.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Reading only the x scale is enough, because only uniform scaling and translation are ever
	 * applied, so the x and y scales stay equal.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 图片按控件大小居中完整显示，去掉缩放和拖动
	 */
	private void resetMatrix() {
		// This is null while the ImageView constructor runs, because field setup happens only
		// after super returns.
		if (baseMatrix == null) {
			return;
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before the first layout the size is 0, and some drawables report -1 as their intrinsic
		// size. In these cases baseMatrix stays the identity.
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			// CENTER keeps the aspect ratio. Example: a 400x200 image in a 200x300 view is scaled
			// by 0.5 to 200x100 and placed 100 pixels down.
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * 让图片不留空边：比控件小的方向居中，比控件大的方向不让边缘进入控件，然后显示
	 */
	private void applyMatrix() {
		// The clamp must be measured on the combined matrix, so the matrix is rebuilt before the
		// image bounds are mapped.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0;
			float dy = 0;
			// An image shorter than the view is centred vertically. A taller one has a gap at the
			// top pulled up, or a gap at the bottom pulled down.
			if (rect.height() <= viewHeight) {
				// Example: an image 100 high with its top at 40 in a view 300 high gets dy = (300
				// - 100) / 2 - 40 = 60.
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
				// Both edges fit inside the view, so any horizontal drag goes to the pager.
				scrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				// The left edge is snapped to the view's left side, so only a drag toward the left
				// can reveal more of the image.
				scrollEdge = EDGE_LEFT;
			} else if (rect.right <= viewWidth) {
				dx = viewWidth - rect.right;
				scrollEdge = EDGE_RIGHT;
			} else {
				// Both edges lie outside the view, so the image can pan either way and the pager
				// is kept out.
				scrollEdge = EDGE_NONE;
			}
			// The correction goes into suppMatrix so that the next gesture starts from the clamped
			// position. drawMatrix is then rebuilt to include it.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}
}
