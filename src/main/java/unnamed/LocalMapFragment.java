/*
 * Shows a map with the user's position and a shop, and plans walking, transit or driving routes
 * between them. initMap must run first. It lays out the screen, sets up the application-wide
 * BMapManager, the controller, location updates, the location overlay and route search. Each
 * location fix sets userPoint, recenters the map and adds markers, which makes the navigation
 * button clickable. That button toggles the mode chooser, and each mode icon calls searchRoute.
 * RouteResultListener then replaces all overlays with the returned route. saveState, restoreState,
 * pauseMap and resumeMap pass lifecycle events to the MapView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.config.TorvivexApplication;

// 本地地图
public class LocalMapFragment extends BasePage {
	// 定位的辅助类
	private LocationHelper locationHelper = null;
	private MyLocationOverlay locationOverlay = null;// 我的定位图层
	private LocationData locationData = null;

	/**
	 * Integer microdegrees (E6); null until the first location fix arrives.
	 */
	private GeoPoint userPoint = null;// 用户的坐标
	/**
	 * Set from the point passed to initMap; used as every route's end node.
	 */
	private GeoPoint shopPoint = null;// 商家的坐标

	private MKSearch search = null;
	private LocationListener locationListener = new LocationListener();
	private MapView mapView = null;
	private MapController mapController = null;
	private ItemizedOverlay<OverlayItem> markerOverlay = null;// 标记物图层
	TransitOverlay transitOverlay = null;// 公交路线图层
	RouteOverlay routeOverlay = null;
	private LinearLayout naviSelectLayout;
	private TextView navButton;
	private ImageView walkingIcon;
	private ImageView busIcon;
	private ImageView carIcon;

	// 定位监听器
	class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast, and userPoint keeps its previous value. Every
			// non-null fix runs the whole else branch, so each one adds another marker overlay.
			if (location == null) {
				Toast.makeText(context, R.string.get_location_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// 设置定位数据
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// GeoPoint takes integer microdegrees, so 23.1291 becomes 23129100; the cast
				// truncates anything finer.
				userPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				// 设置定位数据的精度信息，单位：米
				locationData.accuracy = location.getRadius();
				// 设置 locationData 的方向信息
				locationData.direction = location.getDerect();
				// 更新定位数据
				locationOverlay.setData(locationData);
				// 更新图层数据执行刷新后生效
				mapView.refresh();
				// 移动地图到定位点
				mapController
						.animateTo(new GeoPoint(
								(int) (locationData.latitude * 1E6),
								(int) (locationData.longitude * 1E6)));

				// 添加用户标记和店家标记
				addMarkers();
			}
		}

		/**
		 * POI callbacks are ignored on this page.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	// 搜索结果监听器
	class RouteResultListener extends SearchListenerAdapter {
		/**
		 * Error code 4 returns silently. Any other nonzero code or a null result shows a toast.
		 * Otherwise the first route of the first plan is drawn. Clearing the overlays also removes
		 * the location overlay and the markers, so only the route stays.
		 */
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
			// 错误码为4时不做处理
			if (iError == 4) {
				return;
			}
			if (iError != 0 || result == null) {
				showShortToast(R.string.sorry_had_found_nothing);
				return;
			}
			// 新建路线图层
			routeOverlay = new RouteOverlay(activity, mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			// 清空地图上的其它覆盖物，防止出现多条路线
			mapView.getOverlays().clear();
			// 添加路线图层
			mapView.getOverlays().add(routeOverlay);
			// 执行刷新生效
			mapView.refresh();
			// 使用zoomToSpan()适配地图显示一定范围
			mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
		}

		/**
		 * Same checks as driving; the transit overlay takes a whole plan, not a single route.
		 */
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			// 错误码为4时不做处理
			if (iError == 4) {
				return;
			}
			if (iError != 0 || result == null) {
				showShortToast(R.string.sorry_had_found_nothing);
				return;
			}
			transitOverlay = new TransitOverlay(activity, mapView);
			// 此处仅展示一个方案作为示例
			transitOverlay.setData(result.getPlan(0));
			// 清空地图上的其它覆盖物，防止出现多条路线
			mapView.getOverlays().clear();

			mapView.getOverlays().add(transitOverlay);

			// 执行刷新才能使修改生效
			mapView.refresh();
			// mapController is the same controller that mapView.getController() returns, taken in
			// initMap.
			mapController.zoomToSpan(transitOverlay.getLatSpanE6(),
					transitOverlay.getLonSpanE6());
		}

		/**
		 * Same flow as driving: first route of the first plan, after all existing overlays are
		 * cleared.
		 */
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
			// 错误码为4时不做处理
			if (iError == 4) {
				return;
			}

			if (iError != 0 || result == null) {
				showShortToast(R.string.sorry_had_found_nothing);
				return;
			}

			routeOverlay = new RouteOverlay(activity, mapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			// 清空地图上的其它覆盖物，防止出现多条路线

			mapView.getOverlays().clear();

			mapView.getOverlays().add(routeOverlay);

			// 执行刷新才能使修改生效
			mapView.refresh();
			mapController.zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
		}
	}

	// 地图上搜索路线
	public void searchRoute(int flag) {
		// Start is the last located user point and end is the shop point. Results arrive
		// asynchronously in RouteResultListener, not here.
		MKPlanNode start = new MKPlanNode();
		start.pt = userPoint;
		MKPlanNode end = new MKPlanNode();
		end.pt = shopPoint;
		// 0 selects walking, 1 transit, 2 driving; any other value, for example 5, falls back to
		// walking. All searches use the fixed city string shown.
		switch (flag) {
		case 0:
			search.walkingSearch("广州", start, "广州", end);
			break;
		case 1:
			search.transitSearch("广州", start, end);
			break;
		case 2:
			search.drivingSearch("广州", start, "广州", end);
			break;
		default:
			search.walkingSearch("广州", start, "广州", end);
			break;
		}
	}

	public void initMap(Context context, GeoPoint geoPoint) {
		super.attach(context);
		shopPoint = geoPoint;

		TorvivexApplication app = (TorvivexApplication) activity.getApplication();
		// The manager is stored on the application and created only when absent. Later pages that
		// check the same field reuse it instead of initialising another.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(context.getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapNetworkListener(
					this.context.getApplicationContext()));
		}
		// The layout must be set before any findViewById call below, or the lookups have nothing
		// to search.
		activity.setContentView(R.layout.map_activity_layout);
		mapView = (MapView) activity.findViewById(R.id.local_map_view);

		mapController = mapView.getController();
		mapController.setZoom(14);
		mapController.enableClick(true);
		mapController.setCompassMargin(20, 40);// 设置指南针边距
		mapController.setRotation(1);
		/** 添加内置缩放控件 */
		mapView.setBuiltInZoomControls(true);

		// 开启定位
		locationHelper = new LocationHelper(this.context, locationListener);
		// POI count 0 is passed to the helper before starting, alongside the empty LocationData
		// that fixes will fill.
		locationHelper.setPoiNumber(0);
		locationData = new LocationData();
		locationHelper.start();

		// 定位图层初始化
		locationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		locationOverlay.setData(locationData);
		// 添加定位图层
		mapView.getOverlays().add(locationOverlay);
		// 初始化search模块，注册搜索事件监听
		search = new MKSearch();
		// Searches run through the shared manager, and their results are delivered to
		// RouteResultListener.
		search.init(app.mapManager, new RouteResultListener());

		// 地图顶部标题图标
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.local_navigation);

		naviSelectLayout = (LinearLayout) activity
				.findViewById(R.id.local_map_navi_select);
		navButton = (TextView) activity.findViewById(R.id.send);
		navButton.setText(R.string.navi_method_select);
		navButton.setBackgroundResource(R.drawable.btn_lbs_deleloc_selector);
		navButton.setOnClickListener(this);
		// Stays unclickable until addMarkers runs after a location fix, because routing needs
		// userPoint.
		navButton.setClickable(false);

		walkingIcon = (ImageView) activity
				.findViewById(R.id.local_map_navi_walking);
		busIcon = (ImageView) activity.findViewById(R.id.local_map_navi_bus);
		carIcon = (ImageView) activity.findViewById(R.id.local_map_navi_car);
		walkingIcon.setOnClickListener(this);
		busIcon.setOnClickListener(this);
		carIcon.setOnClickListener(this);

		onThemeChanged();

		mapView.refresh();
	}

	public void saveState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	// 添加用户图标和商家图标
	public void addMarkers() {
		// A fresh overlay is built on each call. Its default marker is replaced per item: marker a
		// for the user, marker b for the shop.
		markerOverlay = new ItemizedOverlay<OverlayItem>(
				context.getResources().getDrawable(R.drawable.icon_marka),
				mapView);
		OverlayItem userItem = new OverlayItem(userPoint, "用户图标", "");
		userItem.setMarker(context.getResources().getDrawable(
				R.drawable.icon_marka));
		OverlayItem shopItem = new OverlayItem(shopPoint, "商家图标", "");
		shopItem.setMarker(context.getResources().getDrawable(
				R.drawable.icon_markb));
		markerOverlay.addItem(userItem);
		markerOverlay.addItem(shopItem);
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
		// Both endpoints now exist, so route mode selection is allowed.
		navButton.setClickable(true);
	}

	public void restoreState(Bundle savedInstanceState) {
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	public void stopLocating() {
		// Does nothing if initMap never created the helper.
		if (locationHelper != null) {
			locationHelper.stop();
		}
	}

	public void pauseMap() {
		mapView.onPause();
	}

	public void resumeMap() {
		mapView.onResume();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then this page's own ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.local_map_navi_walking:
			// Choosing a mode starts the search and hides the chooser.
			searchRoute(0);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.local_map_navi_bus:
			searchRoute(1);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.local_map_navi_car:
			searchRoute(2);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.send:
			// The button flips the chooser: visible becomes GONE, and anything else becomes
			// VISIBLE.
			if (naviSelectLayout.getVisibility() == View.VISIBLE) {
				naviSelectLayout.setVisibility(View.GONE);
			} else {
				naviSelectLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
