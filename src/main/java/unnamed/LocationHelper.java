/*
 * Sets up a location client once in the constructor, with GPS, address results, bd09ll coordinates
 * and POI options, and registers the caller's listener for results. start, stop and requestPoi
 * forward to the client. setPoiNumber changes the stored option object and applies it again. The
 * static openMap turns string coordinates into a geo: URI and hands it to whatever app handles
 * ACTION_VIEW, or shows a toast when either value is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvivex.client.activity4648.R;

/**
 * Desc：用于定位和打开地图功能
 */
public class LocationHelper {
	private LocationClient locationClient;
	private LocationClientOption clientOption;

	/**
	 * 
	 * @param context
	 * @param listener
	 *            位置服务监听类
	 */
	public LocationHelper(Context context, BDLocationListener listener) {
		locationClient = new LocationClient(context);
		// The listener is registered before any options are set. Nothing is delivered until start
		// is called.
		locationClient.registerLocationListener(listener);
		clientOption = new LocationClientOption();
		clientOption.setOpenGps(true);// 打开gps
		clientOption.setAddrType("all");// 返回的定位结果包含地址信息
		clientOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		clientOption.setPriority(2);// 设置定位优先级
		clientOption.setPoiNumber(20);
		clientOption.setPoiDistance(500);
		clientOption.disableCache(false);
		clientOption.setPoiExtraInfo(true);// 支持商家的详细地址
		// clientOption is kept so that setPoiNumber can change this same object and apply it
		// again.
		locationClient.setLocOption(clientOption);
	}


	/**
	 * 
	 * @param activity
	 * @param latitude字符串纬度
	 * @param longitude字符串经度
	 */
	public static void openMap(Activity activity, String latitude,
			String longitude) {
		// Null and empty strings are rejected before trimming.
		if (latitude != null && longitude != null && !"".equals(latitude)
				&& !"".equals(longitude)) {
			// Example: " 39.9 " and "116.4" become "geo:39.9,116.4".
			String parm = "geo:" + latitude.trim() + "," + longitude.trim();
			Uri uri = Uri.parse(parm);
			// startActivity throws ActivityNotFoundException if no installed app handles the URI;
			// it is not caught here.
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					uri));
		} else {
			Toast.makeText(activity, R.string.sj_location_error,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 启动定位
	 */
	public void start(){
		if(locationClient!=null){
			locationClient.start();
		}
	}
	
	/**
	 * 设置POI数量
	 * @param poiNumber
	 */
	public void setPoiNumber(int poiNumber){
		if(locationClient!=null&&clientOption!=null){
			clientOption.setPoiNumber(poiNumber);
			locationClient.setLocOption(clientOption);
		}
	}
	
	/**
	 * 停止定位
	 */
	public void stop(){
		if(locationClient!=null){
			locationClient.stop();
		}
	}
	
	/**
	 * 请求定位
	 */
	public void requestPoi(){
		// A request made before start, or after stop, is silently ignored.
		if(locationClient!=null&&locationClient.isStarted()){
			locationClient.requestPoi();
		}
	}

}
