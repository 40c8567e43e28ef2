/*
 * Shows the thread list of one forum board, with a PostListPage controller doing the loading and
 * display. onCreate passes the board's fid and title from the Intent to the controller, then asks
 * it to load posts and then favorites. Results from child activities go to the controller before
 * the base class sees them.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.activity4648.R;

import unnamed.Logger;
import unnamed.PostListPage;

/**
 * 帖子列表
 */
public class PostsListActivity extends BaseActivity {
	private PostListPage threadListController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("PostsListActivity", "onCreate");
		setContentView(R.layout.posts_list_view);
		Intent intent = getIntent();
		String fid = intent.getStringExtra("fid");
		String title = intent.getStringExtra("title");
		threadListController = new PostListPage();
		// initView must come first, since loadPosts and loadFavorites use the views and the fid
		// set here.
		threadListController.initView(this, fid, title);
		threadListController.loadPosts();
		threadListController.loadFavorites();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropped on destroy. onActivityResult does not guard against null, so it relies on the
		// controller set in onCreate.
		threadListController = null;
		System.gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		threadListController.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, onBackPressed runs first, and the key event then still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
}
