/*
 * A Gallery that only adds a public GalleryListener field, set through setGalleryListener, for
 * outside code to keep and call. The class never calls the listener itself.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import unnamed.GalleryListener;

/**
 * 图片画廊，带一个由页面设置、也由页面调用的 GalleryListener
 */
public class AdGallery extends Gallery {
	public GalleryListener galleryListener = null;

	public AdGallery(Context context) {
		super(context);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGalleryListener(GalleryListener galleryListener) {
		this.galleryListener = galleryListener;
	}
}
