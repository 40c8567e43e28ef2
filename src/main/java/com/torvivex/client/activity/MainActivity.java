/*
 * Runs the main tabbed screen and hands view setup, tab switching, login checks and activity
 * results to a MainPageController that onCreate builds and onDestroy releases. onCreate also
 * starts ChatManager, registers three broadcast receivers that onDestroy unregisters, posts a
 * delayed init task and starts IMInfoService. BACK uses a two-press rule held in exitPending, and
 * the "currentItem" bundle key keeps the selected tab across recreation.
 */
package com.torvivex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

import java.util.Timer;

import unnamed.AppConfig;
import unnamed.ChatManager;
import unnamed.DelayedInitTask;
import unnamed.ExitTimerTask;
import unnamed.KickedOfflineReceiver;
import unnamed.MainPageController;
import unnamed.NewMsgReceiver;
import unnamed.PrefsUtil;

/**
 * 应用程序MainActivity Activity
 * 
 * @package com.torvivex.client.activity
 * @file MainActivity.java
 * 
 */
public class MainActivity extends BaseActivity {
	/** 确保退出程序 */
	private boolean exitPending = false;
	/** 当前视图 */
	private int currentItem = 0;

	/**
	 * Null until onCreate builds it and again after onDestroy releases it, which is why most
	 * callers check it first.
	 */
	MainPageController mainController = null;
	/** 新消息广播接收 */
	private BroadcastReceiver newMsgReceiver = new NewMsgReceiver(this);
	/** 被踢下线广播接收 */
	private BroadcastReceiver kickedOfflineReceiver = new KickedOfflineReceiver(
			this);
	/** 登录成功消息广播接收 */
	private BroadcastReceiver loginReceiver = new NewMsgReceiver(this);
	
	private void refreshController(){
		if (mainController!=null) {
			mainController.refresh();
		}
	}

	/**
	 * Static bridge to the private refresh, which does nothing while the controller is null.
	 */
	public static void refreshController(MainActivity activity) {
		activity.refreshController();
	}

	/**
	 * The only way for code outside the class to change the two-press flag, for example to clear
	 * it so the next BACK asks again.
	 */
	public static void setExitPending(MainActivity activity, boolean exitPending) {
		activity.exitPending = exitPending;
	}
	
	/***
	 * 
	 * 后退
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	private boolean handleBackPress(int keyCode, KeyEvent event) {
		// The first BACK only arms the flag, shows the toast and returns true, so the key is
		// consumed. ExitTimerTask runs on the Timer's own thread after 2000 ms. A press that comes
		// while exitPending is still true goes to super.onKeyDown, and its result is returned.
		boolean reVal = true;
		if (!this.exitPending) {
			this.exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// 创建一个效应时间的任务
			Timer timer = new Timer();
			timer.schedule(new ExitTimerTask(MainActivity.this), 2000);
		} else {
			reVal = super.onKeyDown(keyCode, event);
		}
		return reVal;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mainController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Torvivex", "MainActivity start...");
		
		ChatManager.getInstance().init(MainActivity.this);

		mainController = new MainPageController(this);
		mainController.initView();
		// Tab 0 is only the starting tab, because onRestoreInstanceState runs after onCreate and
		// can switch to the saved tab.
		mainController.setCurrentTab(0);
		refreshController();
		/** 检查登录 */
		if (!"".equals(PrefsUtil.getUserId(this))) {
			// Login is checked only when preferences hold a non-empty user id.
			mainController.checkLogin();
		}
		int actionId = this.getIntent().getIntExtra("action_id", 0);
		switch (actionId) {
		// An action_id of 4098 opens UpdateDialogActivity in a new task, passing a string resource
		// id as "message", and then initializes AppConfig. A missing extra defaults to 0 and does
		// nothing.
		case 4098:
			Intent intent = new Intent(this, UpdateDialogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("message",
					R.string.uncaught_exception_tis);
			this.startActivity(intent);
			AppConfig.getInstance().initialize(this);
			break;
		default:
			break;
		}

		/** 注册新消息广播接收 */
		this.registerReceiver(newMsgReceiver,
				new IntentFilter(this.getPackageName() + ".MoChat.NewMsg"));
		// 注册登录成功消息广播接收
		this.registerReceiver(loginReceiver,
				new IntentFilter(this.getPackageName() + ".MoChat.Login"));
		this.registerReceiver(
				kickedOfflineReceiver,
				new IntentFilter(this.getPackageName()
						+ ".MoChat.KICKED_OFFLINE"));
		Handler delayHandler = new Handler();
		delayHandler.postDelayed(new DelayedInitTask(this), 1000);
		startService (new Intent(this,IMInfoService.class));
	}

	/**
	 * Each receiver registered in onCreate is unregistered here. Unregistering a receiver that was
	 * never registered throws IllegalArgumentException, so the two lists must stay matched.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 销毁登录成功消息广播接收 */
		this.unregisterReceiver(loginReceiver);
		/** 销毁新消息广播接收 */
		this.unregisterReceiver(newMsgReceiver);
		/** 销毁被踢消息广播接收 */
		this.unregisterReceiver(kickedOfflineReceiver);
		if (mainController != null) {
			mainController.release();
			mainController = null;
		}
		System.gc();

	}

	/**
	 * BACK either closes the forum search, as noted below, or enters the two-press exit. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reVal = true;
		// While tab 1 is showing and the forum search bar is open, BACK closes it and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK&&mainController!=null&&mainController.getForumController()!=null&&mainController.getCurrentTab()==1&&mainController.getForumController().isSearchOpen()) {
			mainController.getForumController().closeSearch();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			reVal = handleBackPress(keyCode, event);
		} else {
			reVal = super.onKeyDown(keyCode, event);
		}
		return reVal;
	}
	
	/**
	 * The saved index replaces the tab 0 that onCreate chose.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentItem = savedInstanceState.getInt("currentItem");
		if (mainController != null) {
			mainController.setCurrentTab(currentItem);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The tab is read from the controller at save time, so the bundle holds the tab actually
	 * shown. If the controller is gone, the last stored currentItem is written instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		if (mainController != null) {
			currentItem = mainController.getCurrentTab();
		}
		savedInstanceState.putInt("currentItem", currentItem);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
