/*
 * Serves as a base for top-level screens and changes what the back key does. On most devices back
 * starts the home screen and leaves this activity unfinished. On three listed models it instead
 * shows a confirm dialog whose buttons are handled by ExitConfirmListener and ExitCancelListener.
 */
package com.torvivex.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.activity4648.R;

import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;

public class BaseTagActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 判断特殊设备
	 * 
	 * @return true 表示是特殊设备，false表示非特殊设备
	 */
	private boolean isSpecialDevice() {
		// Build.MODEL is matched exactly against the three model strings; any other model,
		// including null, gives false.
		if ("3GW100".equals(Build.MODEL) || "3GW101".equals(Build.MODEL) || "3GC101".equals(Build.MODEL)) {
			return true;
		}
		return false;
	}

	/**
	 * 点击系统后退键：普通设备回到桌面，特殊设备弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isSpecialDevice()) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(homeIntent);
				animateLeftIn();
				// This branch skips BaseActivity.onKeyDown, so onBackPressed and its finish never
				// run; the activity stays in its task behind the home screen.
				return false;
			} else {
				new AlertDialog.Builder(BaseTagActivity.this).setMessage(getText(R.string.exit).toString())
						.setPositiveButton(R.string.confirm, new ExitConfirmListener(this)).setNegativeButton(R.string.cancle, new ExitCancelListener(this)).create()
						.show();
				// Returning true consumes the key while the dialog decides whether to exit.
				return true;
			}
		}
		// Reached for non-back keys.
		return super.onKeyDown(keyCode, event);
	}
}
