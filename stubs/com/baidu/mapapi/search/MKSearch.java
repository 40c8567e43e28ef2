/*
 * 替身：百度地图 SDK v2.x 的 com.baidu.mapapi.search.MKSearch。
 * 这里没有百度的搜索服务：地点搜索用 Android 的 Geocoder 按关键字查，查不到时答“没有结果”（错误 100）；
 * 还不知道城市（city 为 null，也就是还没定到位）时同样答错误 100，所以结果不会早于定位页的地点列表。
 * 路线搜索没有服务可问，总是答错误 100。结果都在主线程上交给 init 时给的监听器。
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	// onGetPoiResult 的 type：地点列表
	private static final int TYPE_POI_LIST = 11;
	// 错误码：没有结果
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context = null;
	private MKSearchListener listener = null;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.context = manager.getContext();
		this.listener = listener;
		return true;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	/**
	 * Apart from the null check, city is ignored, so the search is not limited to it, unlike the
	 * SDK. Below API 33 the lookup also blocks the calling thread.
	 */
	public int poiSearchInCity(final String city, String key) {
		if (city == null || !Geocoder.isPresent()) {
			answerPoi(null);
		} else if (Build.VERSION.SDK_INT >= 33) {
			new Geocoder(context).getFromLocationName(key, 10, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> found) {
					answerPoi(found);
				}

				@Override
				public void onError(String errorMessage) {
					answerPoi(null);
				}
			});
		} else {
			List<Address> found = null;
			try {
				found = new Geocoder(context).getFromLocationName(key, 10);
			} catch (IOException e) {
				found = null;
			}
			answerPoi(found);
		}
		return 0;
	}

	private void answerPoi(List<Address> found) {
		final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		if (found != null) {
			for (Address address : found) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = address.getFeatureName();
				poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
				poi.phoneNum = address.getPhone();
				pois.add(poi);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pois.isEmpty()) {
					listener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetPoiResult(new MKPoiResult(pois), TYPE_POI_LIST, 0);
				}
			}
		});
	}
}
