/*
 * Keeps the enclosing ViewPager from taking over horizontal drags while a finger is on this
 * gallery. setParentPager must be called first; until then touches go straight to Gallery with no
 * change.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页推荐图画廊：手指在画廊上时，外层的 ViewPager 不拦截横向滑动
 */
public class RecommendGallery extends Gallery {
	private ViewPager parentPager = null;

	public RecommendGallery(Context context) {
		super(context);
	}

	public RecommendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentPager(ViewPager parentPager) {
		this.parentPager = parentPager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parentPager != null) {
			int action = event.getAction();
			// Every action except UP and CANCEL tells the pager not to intercept, so DOWN and MOVE
			// keep the gesture on the gallery. Lifting the finger or a cancel hands interception
			// back to the pager.
			parentPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
