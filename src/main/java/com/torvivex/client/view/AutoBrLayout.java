/*
 * Flows children from left to right and starts a new line when the next child would pass the right
 * padding edge. onMeasure and onLayout use the same wrapping test, so the measured size matches
 * the placement. GONE children take no space, no gaps are added between children, and child
 * margins are not read.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子控件从左到右排成一行，一行放不下时换到下一行
 */
public class AutoBrLayout extends ViewGroup {

	public AutoBrLayout(Context context) {
		super(context);
	}

	public AutoBrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, all children fit on a single line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// measureChild passes the parent's specs minus padding, so each child is measured
			// against the full inner width.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 本行放不下，换行
			if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Example: with an inner width of 100, children 60, 50 and 30 wide form lines of 60 and
		// 80, so the width is 80 plus padding. Each line adds the height of its tallest child.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize caps the size at an AT_MOST limit and uses an EXACTLY size as given.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right limit comes from the final bounds, r - l, minus the right padding.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// This is the same test as in onMeasure: a child that starts a line is always placed
			// there, even if it is wider than the line.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Children are aligned to the top of their line and are not centred against the
			// tallest child.
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
