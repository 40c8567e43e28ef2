/*
 * Serves as the common base for the app's activities. It logs creation, adds each instance to the
 * ActivityStack singleton, reports onResume and onPause to PageStats, and gives subclasses toast,
 * progress-dialog and slide-animation helpers. Back handling has one path: the back key, a
 * btn_left click and the system back press all reach onBackPressed, which sets the right-in
 * transition before the framework finishes the activity. Subclasses that assign backButton and
 * call setOnClickListener(this) get that behaviour through onClick.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

import unnamed.ActivityStack;
import unnamed.PageStats;

public class BaseActivity extends Activity implements View.OnClickListener {
	protected ProgressDialog progressDialog = null;

	protected TextView titleText, rightText;

	protected ImageView backButton;

	/**
	 * 显示长时间Toast
	 * 
	 * @param strId
	 *            提示字符串ID
	 */
	public void showLongToast(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示长时间Toast
	 * 
	 * @param str
	 *            提示字符串
	 */
	public void showLongToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * 从左到右
	 */
	protected void animateLeftIn() {
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	/**
	 * 显示短时间Toast
	 * 
	 * @param strId
	 *            提示字符串ID
	 */
	public void showShortToast(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 从右到左
	 */
	public void animateRightIn() {
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog() {
		// Each call builds a new dialog and overwrites the field, so only the latest dialog can be
		// closed by dismissProgressDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.dialog_tv));
		progressDialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		// A null field is skipped, and any exception thrown by dismiss is printed and swallowed
		// rather than passed to the caller.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击系统back键后
	 */
	@Override
	public void onBackPressed() {
		// Sets the right-in and right-out animation pair for the pending transition, then lets the
		// framework perform the normal back handling.
		animateRightIn();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Only btn_left is handled here; subclasses that override onClick call super to keep
			// this back behaviour.
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (!isLand) {
			int orientation = this.getResources().getConfiguration().orientation;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Torvivex", getClass().getName() + " Create");
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as consumed, so back is handled only through
		// onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		PageStats.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity from one above it plays the same right-in transition that
		// leaving uses.
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStats.onResume(this);

	}

}
