/*
 * Shows a post's pictures in a swipeable gallery and reports which picture is selected. onCreate
 * reads the first image URL and the serialized image list from the launching Intent, wires the
 * gallery to this activity, and starts a PicLoadTask that reports through PicShowHandler and
 * PicLoadCallback. Selection changes are turned into delayed handler messages rather than handled
 * inline. The static accessors give those helper classes access to the private gallery, adapter,
 * page label, URL, list and handler. StatisticsUtil is reset both on create and on destroy.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.view.AdGallery;

import unnamed.PicShowHandler;
import unnamed.PicLoadCallback;
import unnamed.PicShowAdapter;
import unnamed.StatisticsUtil;
import unnamed.GalleryListener;
import unnamed.PicLoadTask;

/**
 * 图片详细
 * 
 */
public class PicShowActivity extends Activity implements  
		AdapterView.OnItemSelectedListener, GalleryListener {
	/** 帖子的第一张图片url */
	private String imgUrl;
	/** 贴子的图片列表 */
	private ImgListBean imgList = null;
	private AdGallery gallery = null;
	private PicShowAdapter imgAdapter = null;
	private TextView pageText = null;

	/**
	 * Built with this activity so that queued messages can reach its views through the static
	 * getters below.
	 */
	private Handler handler = new PicShowHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_show);
		pageText = (TextView) findViewById(R.id.p_tv);
		// Reset before any loading starts, so state left over from an earlier viewer does not
		// carry into this one.
		StatisticsUtil.reset();
		Intent intent = getIntent();
		imgUrl = intent.getStringExtra("imgUrl");
		imgList = (ImgListBean) intent.getSerializableExtra("imgList");
		// 创建一个画廊
		gallery = (AdGallery) this
				.findViewById(R.id.pic_gallery);
		gallery.setSpacing(10);
		// With this set to false, selection callbacks wait for a fling to stop instead of firing
		// for every picture passed.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(this);
		gallery.setGalleryListener(this);
		// Runs last because the load task's callbacks may use the gallery, listeners and page
		// label set above.
		loadImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("PicShowActivity----------------onDestroy()");
		StatisticsUtil.reset();
	}

	private void loadImages() {
		// The task reports through the shared handler, and the callback receives this activity,
		// which it can use to install the adapter through setImgAdapter.
		PicLoadTask loadTask = new PicLoadTask(this, handler);
		loadTask.setCallback(new PicLoadCallback(this));
		loadTask.start(new Integer[] { 0 });
	}

	@Override
	public void onGalleryEvent(int what, int obj) {
		// 图片变化
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		// Sent with a 300 ms delay, so the handler reacts only after the selection has been stable
		// for a moment. Example: selecting position 2 queues what 4097, obj 2.
		handler.sendMessageDelayed(msg, 300);
	}

	/**
	 * Routed through gallery.galleryListener, which onCreate set to this activity, so the call
	 * reaches onGalleryEvent and is posted to the handler.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 图片变化
		gallery.galleryListener.onGalleryEvent(4097, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Static so that the load callback, which is another class, can install the adapter once
	 * images are ready.
	 */
	public static void setImgAdapter(PicShowActivity picShowActivity,
			PicShowAdapter imgAdapter) {
		picShowActivity.imgAdapter = imgAdapter;
	}

	public static AdGallery getGallery(PicShowActivity picShowActivity) {
		return picShowActivity.gallery;
	}

	public static PicShowAdapter getImgAdapter(PicShowActivity picShowActivity) {
		return picShowActivity.imgAdapter;
	}

	public static TextView getPageText(PicShowActivity picShowActivity) {
		return picShowActivity.pageText;
	}

	public static String getImgUrl(PicShowActivity picShowActivity) {
		return picShowActivity.imgUrl;
	}

	public static Handler getHandler(PicShowActivity picShowActivity) {
		return picShowActivity.handler;
	}

	public static ImgListBean getImgList(PicShowActivity picShowActivity) {
		return picShowActivity.imgList;
	}
}
