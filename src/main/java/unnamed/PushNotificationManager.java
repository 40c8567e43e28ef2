/*
 * A single shared instance polls a push endpoint on a repeating timer and shows a notification
 * with vibration for each new item. init must run first: it stores the context the other methods
 * use, then starts the timer. requestPush fetches a PushBean and skips it if its remark is already
 * in CacheStore. Otherwise it posts the bean to the handler and saves the remark, so the same item
 * is not shown twice. Handler messages lead to showNotification, which opens either a thread
 * detail screen or the item's URL.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PushBean;
import com.torvivex.client.bean.PushDataBean;

import java.util.HashMap;

/**
 * Desc：推送 通知类
 *
 */
public class PushNotificationManager {
	final static int NOTIFY_ID_PUSH = BaseConfig.NOTIFY_ID_BASE + 234;
	final static int NOTIFY_ID_UPDATE = BaseConfig.NOTIFY_ID_BASE + 345;

	private static final PushNotificationManager instance = new PushNotificationManager();
	private Context context;
	private RepeatTimer timer = null;
    private PushTimerTask timerTask = null;
    /**
     * Vibrator reads this as alternating wait and vibrate durations in milliseconds, starting with
     * a wait.
     */
    private long [] vibratePattern = {100,10,100,1000};
	
	private static final int SHOW_NOTIFICATION_MSG = 4;
	private static final int SHOW_NOTIFICATION_MSG_POST = 5;
	 
	 
	private Handler handler = new PushHandler(this);
	
	final void showNotification(int notificationId,PushBean data) {
		Logger.debug("PushService--openUpdateNotification==>", context.toString());
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
		Notification notification = new Notification();		
		// With FLAG_AUTO_CANCEL, the notification is removed when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.bbsicon;
		RemoteViews notificationView = new RemoteViews(context.getPackageName() , R.layout.push_notification);
		Intent intent = new Intent();
		// Push type "1" opens the thread detail screen using the tid and title. Any other type
		// opens the URL with ACTION_VIEW.
		if("1".equals(data.getPushType())){
			intent.setClass(context, ThreadDetailActivity.class);
			intent.putExtra("tid", data.getTid());
			intent.putExtra("titleName", data.getTitle());
			intent.putExtra("action", "push");
			intent.putExtra("plateName", context.getString(R.string.merge_home_news));
		}else{
			// If parsing throws, for example on a null URL, the exception is printed and the
			// intent keeps no action or data.
			try {
				Uri uri = Uri.parse(data.getUrl());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Needed because the activity is started from a notification rather than from an existing
		// activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// FLAG_CANCEL_CURRENT drops any matching PendingIntent with request code 0, so the new
		// extras are used instead of stale ones.
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationView.setTextViewText(io.rong.app.R.id.title, context.getResources().getString(io.rong.app.R.string.app_name));
		notificationView.setTextViewText(R.id.content, data.getTitle());
		notification.contentView = notificationView;		
		// Notifying with an id already on screen replaces that notification instead of adding
		// another.
		manager.notify(notificationId, notification);
		//震动手机提醒
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(vibratePattern,-1);
	}
	/**
	 * 请求推送
	 * @param pushType 推送类型 0 为 push 接口，1 为 torvivexPush 接口
	 */
	public void requestPush(int pushType) {
		// Any exception, from the request or from parsing, is printed, and the call returns
		// without notifying or caching.
		try {
			HashMap<String, String> parametersMap = new HashMap<String, String>();
			parametersMap.put("url", UrlConfig.getBaseUrl());
			parametersMap.put("uid", UrlConfig.getCid());
			parametersMap.put("versionCode",String.valueOf(AppUtils.getVersionCode(context)));
			parametersMap.put("isPulg", "1");
			// Example: pushType 2 fetches "torvivexPush" and caches as "torvivexPush", but it
			// posts SHOW_NOTIFICATION_MSG.
			String url = "";
			// Any value other than 0 uses the torvivexPush URL and cache type, but only exactly 1
			// selects SHOW_NOTIFICATION_MSG_POST.
			if(0 == pushType){
				url = UrlConfig.getUrl("push");
			}else{
				url = UrlConfig.getUrl("torvivexPush");
			}
			PushDataBean pushDataBean = (PushDataBean) JsonRequestHelper.request(context,url,
					PushDataBean.class, parametersMap);
			if (pushDataBean != null&&pushDataBean.getData()!=null) {
				PushBean data = pushDataBean.getData();
				//不空，且不存在缓存中，进行推送操作
				if(!TextUtils.isEmpty(data.getRemark())
						&&!TextUtils.isEmpty(data.getUrl())){
					// The remark is the dedup key: a cached entry under it means the item was
					// already handled.
					CacheBean cacheBean=CacheStore.find(context, data.getRemark());
					if(cacheBean==null){
						int what = SHOW_NOTIFICATION_MSG;
						if(1==pushType){
							what = SHOW_NOTIFICATION_MSG_POST;
						}
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = data;
						handler.sendMessage(msg);
						//更新缓存
						CacheBean updateCacheBean = new CacheBean();
						// Saving under the remark is what makes the lookup above skip this item on
						// later polls.
						updateCacheBean.setCid(data.getRemark());
						updateCacheBean.setJsonData(data.toString());
						// Stored as the current time in milliseconds, written out as a string.
						updateCacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
						if(0 == pushType){
							updateCacheBean.setType("push");
						}else{
							updateCacheBean.setType("torvivexPush");
						}
						CacheStore.save(context, updateCacheBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	 
	private PushNotificationManager() {
		 
	}
	
	public static PushNotificationManager getInstance() {
		return instance;
	}
	/**
	 * 初始化
	 */
	public void init(Context context){
		this.context=context;
		startTimer();
	}

	public void startTimer(){
		// Stopping first means a second call never leaves two timers running.
		stopTimer();
		timer = new RepeatTimer();
		timerTask = new PushTimerTask(context, handler, timer, 1000*10, 1000*60*60);
        // The first run comes after 10,000 ms (10 s), then one every 3,600,000 ms (1 hour). The
        // task receives the same values.
        timer.schedule(timerTask, 1000*10,1000*60*60);
	}
	 
	public void stopTimer(){
		// Calling this when nothing is scheduled does nothing. Both references are cleared, so
		// startTimer builds fresh ones.
		if(timer != null) {
			if(timer.getTimer() != null)
				timer.getTimer().cancel();
		}
		
		if(timerTask != null) {
			timerTask.cancel();
		}
		timer = null;
		timerTask = null;
	}
	
}
