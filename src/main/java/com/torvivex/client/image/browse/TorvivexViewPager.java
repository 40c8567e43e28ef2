/*
 * Keeps the ViewPager's own intercept decision, but treats an IllegalArgumentException thrown
 * while deciding as no interception. The exception is printed instead of ending the app.
 */
package com.torvivex.client.image.browse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager：页面里的 PhotoView 多点缩放时，ViewPager 取触点可能抛出 IllegalArgumentException，这里吞掉，不拦截该事件
 */
public class TorvivexViewPager extends ViewPager {

	public TorvivexViewPager(Context context) {
		super(context);
	}

	public TorvivexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves the event with the child page, so its pinch can go on.
			return false;
		}
	}
}
