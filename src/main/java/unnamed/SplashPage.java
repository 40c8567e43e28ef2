/*
 * Shows the loading layout and posts a SplashDelayTask to run 2 seconds later. On a launch that is
 * not the first, the startup config is fetched in the background. jumpToNext opens a page only
 * once both guideFinished and dataLoaded are true, checking them under a lock. It opens the cover
 * page when the config has a cover and the main page otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.activity.CoverActivity;
import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity4648.R;

/**
 * 启动界面
 *
 */
public class SplashPage extends BasePage {
	//是否读取完引导界面
	boolean guideFinished=false;
	//是否读取完数据
	boolean dataLoaded=false;
	//保全锁
	private Byte[] lock=new Byte[0];
	private StartupConfig configManager;
	private Handler configHandler=new ConfigHandler(this);

	public SplashPage(Context context) {
		super();
		super.attach(context);
		configManager = StartupConfig.getInstance();
	}

	
	/**
	 * 转到下一个页面
	 */
	final void jumpToNext(){
		//线程保护
		synchronized (lock) {
			//只有都为真才能跳转
			if(guideFinished && dataLoaded){
				// Both flags are cleared inside the lock before a page starts, so a second caller
				// finds them false and opens nothing.
				guideFinished = false;
				dataLoaded = false;
				//跳转到相应的页面
				if(configManager.getCover()!=null){
					startPage(context,CoverActivity.class);
				}else{
					startPage(context, MainActivity.class);
				}
			}
		}
	}
	
	/**
	 * 引导界面完成
	 * @param isFirstTime false表示已经启动过不再显示引导界面
	 */
	public void onGuideDone(boolean isFirstTime) {
		if (!isFirstTime) {
			this.jumpToNext();
		} else {
			//设置app安装高度
			PrefsUtil.putValue(context, "torvivex_app", "app_height", activity.findViewById(R.id.loading_view).getHeight());
			// On a first launch this branch does not call jumpToNext; it saves the loading view's
			// height and marks the guide shown, then opens the guide.
			PrefsUtil.markGuideShown(context);
			//引导界面
			startPage(context, GuideActivity.class);
		}
	}
	
	//开始读取数据
	public void startLoading() {
		activity.setContentView(R.layout.torvivex_lib_loading);
		
		final boolean isFirstTime = PrefsUtil.isFirstLaunch(context);
		
		// On a first launch no config fetch starts here.
		if (!isFirstTime) {
			//非第一次启动时后台读取数据
			this.configManager.fetch(configHandler, context);
		}
		
		Handler mainPageHandler=new Handler();
		//延时两秒执行
		mainPageHandler.postDelayed(new SplashDelayTask(this, isFirstTime), 2000);
	}
}
