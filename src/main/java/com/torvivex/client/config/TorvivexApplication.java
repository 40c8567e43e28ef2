/*
 * Prepares process-wide state when the app starts. Two feature flags are read from stored config,
 * a shared initializer runs, and two services are started. The process name from getProcessName
 * and the 64-bit check from getSystemProperty together decide whether initMapManager runs. The
 * static chat manager is initialized last, with this application.
 */
package com.torvivex.client.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.activity4648.R;

import java.lang.reflect.Method;

import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.ChatManager;
import unnamed.MapNetworkListener;
import unnamed.PrefsUtil;

public class TorvivexApplication extends Application{
	static ChatManager chatManager = ChatManager.getInstance();
	public BMapManager mapManager = null;
	
	public static boolean is64Bit = false;
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		Log.e("Torvivex", "App start...");
		
		// Any stored value other than "0" turns a flag on, including null, because
		// "0".equals(null) is false.
		AppConfig.youmiEnabled = !"0".equals(PrefsUtil.getConfigValue(this,"youmiEnable"));
		AppConfig.rongEnabled = !"0".equals(PrefsUtil.getConfigValue(this,"rongEnable"));
		AppInitializer.getInstance().init(getApplicationContext());
		
		// This name is compared with the package name below; if it differs or is null, the map
		// setup is skipped.
		String sProcName = getProcessName(this);
		
		// start imInfoService
		startService(new Intent(this, IMInfoService.class));
		
		// start updateService
		startService(new Intent(this, UpdateService.class));
		
		// A non-empty 64-bit ABI list marks the device as 64-bit. If the property lookup fails,
		// the "" default leaves is64Bit false.
		is64Bit =  getSystemProperty("ro.product.cpu.abilist64", "").length() > 0;
		
		// only in the main process
		if (!is64Bit && this.getPackageName().equals(sProcName)){
			initMapManager(this.getApplicationContext());
		}
		
		chatManager.init(this);
	}
	
	public void initMapManager(Context context){
		// Returns early once a manager exists, so repeated calls build at most one.
		if (context == null || mapManager != null)
			return;
		mapManager = new BMapManager(context);
		// A failed init only shows a toast and mapManager stays set, so a later call returns early
		// instead of retrying.
		if (!mapManager.init("YOUR_BAIDU_MAP_KEY", new MapNetworkListener(context))) {
			Toast.makeText(context, R.string.b_map_manager_init_error,
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Matches this process's pid against the running app processes and returns null when none
	 * matches.
	 */
	public static String getProcessName(Context context){
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}
		
	@Override
	public void onTerminate(){
		super.onTerminate();
	}
	
	/**
	 * Calls the hidden SystemProperties.get through reflection; any exception is swallowed and
	 * defaultValue is returned unchanged.
	 */
	private static String getSystemProperty(String key, String defaultValue) {
	    String value = defaultValue;
	    try {        
	        Class<?> c = Class.forName("android.os.SystemProperties");
	        Method get = c.getMethod("get", String.class, String.class );
	        value = (String)(get.invoke(c, key, "" ));
	    }catch (Exception e) {
	    }        
	    return value;
	}
}
