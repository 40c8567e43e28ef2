/*
 * Runs update checks and APK downloads in the background and reports them in a single status-bar
 * notification. Each start intent carries an "op" extra that picks an action: check, download,
 * show a tap-to-download hint, pass on an exception, or re-initialise push notifications. As the
 * UpdateCallback of each UpdateTask it creates, it receives the download's start, progress,
 * success and failure, and rewrites the same notification at each step. The static updateState is
 * 1 from the start of a download until it succeeds or fails, and meanwhile blocks new checks,
 * downloads and hints.
 */
package com.torvivex.client.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.torvivex.client.activity4648.R;

import java.io.File;

import unnamed.AppConfig;
import unnamed.BaseConfig;
import unnamed.PushNotificationManager;
import unnamed.UpdateCallback;
import unnamed.UpdateTask;
import unnamed.Logger;

/**
 * 
 * 升级服务
 */
public class UpdateService extends Service implements UpdateCallback {
	/**  * 表示客户端的状态： 0:处理空闲期 1:正在升级 */
	public static int updateState = 0;
	/**
	 * One fixed id, so each notify call replaces the previous notification rather than adding
	 * another.
	 */
	private static final int notificationId = BaseConfig.NOTIFY_ID_BASE + 123;
	/** Notification进度的管理 */
	private NotificationManager notificationManager = null;
	/** 状态条显示的通知 */
	private Notification notification = null;
	/** 状态栏的自定义layout */
	private RemoteViews remoteViews = null;
	private PendingIntent pendingIntent = null;
	private Intent intent = null;
	private int progress = 0;

	/**
	 * Binding is refused; the service is driven only by start intents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		// A newly created instance starts idle even if the static field still holds 1 from an
		// earlier instance.
		updateState = 0;
		Logger.debug("Torvivex", "UpdateService onCreate------");

		// Attached here and detached in onDestroy, so the config is held for the service's
		// lifetime.
		AppConfig.getInstance().attach(this);
		PushNotificationManager.getInstance().init(this);

	}

	public void onDestroy() {
		super.onDestroy();
		updateState = 0;

		AppConfig.getInstance().detach();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing "op" reads as 0 and does nothing. Ops 1, 2 and 3 are skipped while
				// updateState is 1, so a second download never starts during the first.
				int op = bundle.getInt("op");
				switch (op) {
				case 1:// 0x001
					Logger.debug("Torvivex",
							"UpdateService--------0x001--------------------------");
					if (updateState != 1) {
						UpdateTask checkTask = new UpdateTask(this, this);
						checkTask.checkUpdate();
					}
					break;
				case 2:// 0x002
					Logger.debug("Torvivex",
							"UpdateService-------0x002--------------------------");
					if (updateState != 1) {
						UpdateTask downloadTask = new UpdateTask(this, this);
						downloadTask.downloadApk();
					}
					break;
				case 3:// 0x003
					Logger.debug("Torvivex",
							"UpdateService-------0x003--------------------------");
					if (updateState != 1) {
						showHintNotification();
					}
					break;
				case 4:// 0x004
					Logger.debug("Torvivex",
							"UpdateService-------0x004--------------------------");
					// The sender must put the exception under the "Throwable" key as a
					// Serializable extra.
					Throwable throwable = (Throwable) bundle
							.getSerializable("Throwable");
					UpdateTask exceptionTask = new UpdateTask(this, this);
					exceptionTask.handleException(throwable);
					break;
				case 5:// 0x005
					Logger.debug("Torvivex",
							"------------------0x005--------------------------");
					// Repeats the initialisation done in onCreate, for when an already running
					// service receives this op.
					PushNotificationManager.getInstance().init(this);
					break;
				default:
					break;
				}
			}

		}

	}

	/**  * 显示通知 */
	private void updateProgress(int progress) {
		// The bar's maximum is 100, so the value is a percentage, and the text beside it reads,
		// for example, "42%".
		remoteViews.setProgressBar(R.id.load_pb, 100, progress, false);
		remoteViews.setTextViewText(R.id.load_tv, new StringBuilder(String
				.valueOf(progress)).append("%").toString());
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	/**  * 设置notification */
	private void showHintNotification() {
		// Builds a notification that hides the progress bar and shows a hint; tapping it sends op
		// 2 back to this service, which starts the download.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		intent = new Intent(this, UpdateService.class);
		intent.putExtra("op", 2);
		pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);
		remoteViews.setTextViewText(R.id.load_hint,getString(R.string.update_tis_click_to_update));
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	/** * 升级被启动 */
	@Override
	public void onUpdateStart() {
		// The notification, views and manager are first set here or in showHintNotification, and
		// the other callbacks use them without creating them.
		updateState = 1;
		progress = 0;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.update_notification);
		intent = new Intent(this, UpdateService.class);
		pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		updateProgress(0);
	}

	/** * 更新进度条 */
	@Override
	public void onUpdateProgress(long length, long readlength) {
		updateState = 1;
		// Multiplying in long before dividing avoids int overflow on large files: 500,000 of
		// 2,000,000 bytes gives 25. The notification is reposted only when the whole percentage
		// changes, so a download makes about a hundred updates at most.
		int percent = (int) (readlength * 100 / length);
		if (percent != progress) {
			updateProgress(percent);
		}
		progress = percent;
	}

	/** * 升级成功 */
	@Override
	public void onUpdateSuccess(File file) {
		updateState = 0;
		progress = 0;
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);
		remoteViews.setTextViewText(R.id.load_tv, "100%");
		remoteViews.setTextViewText(R.id.load_hint,
				getString(R.string.load_apk_success));
		// Tapping now opens the downloaded file with the package-archive type, which hands it to
		// the system installer. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
		// service.
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	/** * 升级失败 */

	@Override
	public void onUpdateFailed() {
		// Resetting to 0 lets a later op start a new download.
		updateState = 0;
		progress = 0;
		remoteViews.setViewVisibility(R.id.load_pb, View.GONE);
		remoteViews.setViewVisibility(R.id.load_hint, View.VISIBLE);
		remoteViews.setTextViewText(R.id.load_hint,
				getString(R.string.load_apk_error));
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_UPDATE_CURRENT makes any existing matching PendingIntent take the extras of the
		// stored intent field.
		pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onNewVersionFound() {

		// UpdateReceiver tells these two events apart by the action_id extra: 4097 here and 4098
		// below.
		Intent intent = new Intent(this, UpdateReceiver.class);
		intent.putExtra("action_id", 4097);
		sendBroadcast(intent);

	}

	@Override
	public void onOpenNewApplication() {

		Logger.debug("UpdateService---onOpenNewApplication",
				"--------------onOpenNewApplication------------------");

		Intent intent = new Intent(this, UpdateReceiver.class);
		intent.putExtra("action_id", 4098);
		sendBroadcast(intent);

	}

}
