/*
 * Hosts the screen for replying to a post or starting a new thread, handing all work to a
 * PostMsgView controller. onCreate reads the target path, fid and typeid from the Intent, inflates
 * the layout and initialises the controller in a fixed order. Every lifecycle callback after that
 * is forwarded to the controller and guarded against null, because onDestroy clears the reference.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import unnamed.PostMsgView;

/**
 * 跟帖、发主题
 * 
 * 
 */
public class PostMsgActivity extends BasePostThreadActivity {
	PostMsgView postController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		String fid = intent.getStringExtra("fid");
		String typeid = intent.getStringExtra("typeid");

		View view = LayoutInflater.from(this).inflate(R.layout.post_layout,
				null);
		setContentView(view);
		postController = new PostMsgView();
		// initView must run before setTheme and initSender, since both use the views bound here.
		postController.initView(this, view);
		// 预设参数
		postController.setTheme(path, fid, typeid);
		postController.initSender();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("PostMsgActivity------onActivityResult");
		if (postController != null) {
			postController.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected boolean handleBack() {
		if (postController != null) {
			// The controller decides whether back may close the screen. Without a controller, back
			// is always allowed.
			return postController.handleBack();
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (postController != null) {
			postController.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The controller writes its state before super saves the view hierarchy, so both end up in
		// the same Bundle.
		if (postController != null) {
			postController.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (postController != null) {
			postController.releaseVoiceInput();
		}
		// Cleared after voice input is released, so any later callback takes the null-guarded path
		// instead of using a released controller.
		postController = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (postController != null) {
			// Voice input is paused on stop and released only in onDestroy.
			postController.pauseVoiceInput();
		}
		super.onStop();
	}
}
