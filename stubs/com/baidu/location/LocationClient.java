/*
 * 替身：百度定位 SDK（LocSDK 3.x）的 com.baidu.location.LocationClient。
 * 这里没有百度的定位服务。start() 之后，在主线程上把 Android LocationManager 最后已知的位置
 * （GPS 或网络，按 setPriority 的先后）交给注册的监听器，每次 start() 一次；没有位置时交 null。
 * 地址和城市取自 Android 的 Geocoder，取不到时都用坐标文字（"纬度,经度"）代替；
 * requestPoi() 把 Geocoder 给出的附近地点以 getPoi() 的 JSON 交给 onReceivePoi，没有时是空列表。
 * 坐标不做 bd09ll 转换。stop() 之后不再回调。
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	// 回调都经主线程的 Handler 发出，stop() 时清掉还没发出的
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private BDLocation lastLocation = null;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				lastLocation = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(lastLocation);
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * 0 表示已发起，1 表示定位没有启动。
	 */
	public int requestPoi() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation poiLocation = null;
				if (lastLocation != null) {
					poiLocation = copy(lastLocation);
					poiLocation.poi = poiJson(lastLocation.latitude, lastLocation.longitude);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceivePoi(poiLocation);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		Location fix = lastKnownFix();
		if (fix == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.radius = fix.getAccuracy();
		location.direction = fix.getBearing();
		if ("all".equals(option.addrType)) {
			String coordinates = String.format(Locale.US, "%.6f,%.6f", fix.getLatitude(), fix.getLongitude());
			List<Address> found = lookUp(fix.getLatitude(), fix.getLongitude(), 1);
			Address address = found.isEmpty() ? null : found.get(0);
			location.addrStr = address != null && address.getMaxAddressLineIndex() >= 0
					? address.getAddressLine(0) : coordinates;
			location.city = address != null && address.getLocality() != null
					? address.getLocality() : coordinates;
		}
		return location;
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location gps = null;
		Location network = null;
		try {
			if (option.openGps) {
				gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// 没有定位权限，当作没有位置
			return null;
		}
		if (option.priority == 1) {
			return gps != null ? gps : network;
		}
		return network != null ? network : gps;
	}

	private List<Address> lookUp(double latitude, double longitude, int max) {
		List<Address> found = null;
		if (max > 0 && Geocoder.isPresent()) {
			try {
				found = new Geocoder(context).getFromLocation(latitude, longitude, max);
			} catch (IOException e) {
				found = null;
			}
		}
		return found != null ? found : new ArrayList<Address>();
	}

	private String poiJson(double latitude, double longitude) {
		JSONArray places = new JSONArray();
		try {
			for (Address address : lookUp(latitude, longitude, option.poiNumber)) {
				JSONObject place = new JSONObject();
				place.put("name", address.getFeatureName());
				place.put("addr", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
				place.put("tel", address.getPhone());
				places.put(place);
			}
			return new JSONObject().put("p", places).toString();
		} catch (JSONException e) {
			return "{\"p\":[]}";
		}
	}

	private static BDLocation copy(BDLocation from) {
		BDLocation to = new BDLocation();
		to.latitude = from.latitude;
		to.longitude = from.longitude;
		to.radius = from.radius;
		to.direction = from.direction;
		to.addrStr = from.addrStr;
		to.city = from.city;
		return to;
	}
}
