/*
 * Lets the user pick a location from nearby places or keyword search results and returns it to the
 * calling activity. attach builds the screen, the shared map manager, location updates and POI
 * search, then sends handler message 1. A location fix stores the user's address and city. A
 * non-empty city triggers requestPoi, whose JSON reply goes to showPoiList. Keyword results are
 * put ahead of the current list. Picking an item or tapping delete finishes with the address and
 * delete flag as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.LocPoiBean;
import com.torvivex.client.bean.LocPoiListBean;
import com.torvivex.client.config.TorvivexApplication;

import java.util.ArrayList;
import java.util.List;

// 定位图页面
public class LocationPickerFragment extends BasePage implements
		android.widget.AdapterView.OnItemClickListener {
	private EditText locationSearchInput = null;
	private ListView poiList = null;

	/**
	 * Set true only by the delete button; choosing a list item resets it to false.
	 */
	private boolean deleteFlag = false;// 删除地址标记
	private LocationHelper locationHelper = null;
	// 我所在的位置
	private LocPoiBean myLocation = null;
	/**
	 * Backs the adapter. It is replaced wholesale by showPoiList but never updated by keyword
	 * searches.
	 */
	private List<LocPoiBean> poiResults = new ArrayList<LocPoiBean>();

	/**
	 * City from the latest location fix. Keyword searches run in it, and it stays null until a fix
	 * arrives.
	 */
	private String city = null;
	private String address = null;
	private MKSearch search = null;
	private PoiLocationListener locationListener = new PoiLocationListener();
	private LocationPoiAdapter poiAdapter = null;
	private View selectedView;

	private Handler handler = new LocationPickerHandler(this);

	private void finishWithResult() {
		// A null or empty address becomes "", so the extra is never null.
		if (address == null || "".equals(address)) {
			address = "";
		}
		Intent data = new Intent();
		// The caller must read these exact keys to get the address and the delete flag.
		data.putExtra("adress", address);
		data.putExtra("delete", deleteFlag);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		// The transition is played after finish so it applies to leaving this screen.
		playRightTransition();
	}

	@Override
	public void attach(Context context) {
		super.attach(context);

		TorvivexApplication app = (TorvivexApplication) activity.getApplication();
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(context.getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapNetworkListener(
					this.context.getApplicationContext()));
		}

		activity.setContentView(R.layout.location_activity);
		activity.findViewById(R.id.location_start_search).setOnClickListener(
				this);
		locationSearchInput = (EditText) activity.findViewById(R.id.search_mylocation);
		poiList = (ListView) activity.findViewById(R.id.mylocation_poi_list);
		// 附近地点到来之前是空列表，先到的搜索结果也能显示
		poiAdapter = new LocationPoiAdapter(context, poiResults);
		poiList.setAdapter(poiAdapter);
		poiList.setOnItemClickListener(this);
		TextView delLocation = (TextView) activity.findViewById(R.id.send);
		delLocation.setText(R.string.del_mylocation);
		delLocation.setBackgroundResource(R.drawable.btn_lbs_deleloc_selector);
		delLocation.setOnClickListener(this);

		locationHelper = new LocationHelper(this.context, locationListener);
		locationHelper.start();
		search = new MKSearch();
		search.init(app.mapManager, new PoiResultListener());

		// 初始化顶部界面UI
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.mylocation);

		// 初始化加载时界面
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		onThemeChanged();
		// Message 1 is sent once the views and search are ready; the same message follows each
		// keyword search.
		handler.sendEmptyMessage(1);
	}

	public void showPoiList(LocPoiListBean myBeans) {
		handler.sendEmptyMessage(4);
		// A new list is built with the user's own location first, then the nearby places: 1 plus 5
		// gives 6 rows. A new adapter replaces the old one, so any search results shown earlier
		// are dropped.
		poiResults = new ArrayList<LocPoiBean>();
		poiResults.add(myLocation);
		poiResults.addAll(myBeans.getP());
		poiAdapter = new LocationPoiAdapter(context, poiResults);
		poiList.setAdapter(poiAdapter);
		poiList.setOnItemClickListener(this);
	}

	public void stopLocating() {
		if (locationHelper != null) {
			locationHelper.stop();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finishWithResult();
			break;
		case R.id.location_start_search:
			// The keyboard is hidden on every tap, but a search starts only for non-empty text.
			KeyboardUtil.hide(context, v);
			String searchText = locationSearchInput.getText().toString();
			if (!TextUtils.isEmpty(searchText)) {
				search.poiSearchInCity(city, searchText);
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.send:
			// Delete clears the check mark, stores "no" under "location" and finishes with
			// deleteFlag true.
			deleteFlag = true;
			if (selectedView != null) {
				selectedView.findViewById(R.id.location_select_flag)
						.setVisibility(View.GONE);
			}
			PrefsUtil.putString(context, "location", "no");// 保存不显示location的标示
			finishWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemView, int position, long itemId) {
		// Stores "yes" so the location will be shown.
		PrefsUtil.putString(context, "location", "yes");// 保存显示location的标示
		LocPoiBean poiBean = (LocPoiBean) poiAdapter.getItem(position);
		// A null field turns into the text "null" when concatenated, so it is stripped: addr null
		// and name "Park" gives "nullPark", then "Park".
		address = poiBean.getAddr() + poiBean.getName();
		if (address.contains("null")) {
			address = address.replace("null", "").trim();
		} else {
			address = address.trim();
		}
		deleteFlag = false;
		// The previous row's check mark is cleared before the tapped row is marked, so at most one
		// is visible.
		if (selectedView != null) {
			selectedView.findViewById(R.id.location_select_flag).setVisibility(
					View.GONE);
		}
		poiAdapter.setSelectedPosition(position);
		selectedView = itemView;
		selectedView.findViewById(R.id.location_select_flag).setVisibility(
				View.VISIBLE);
		finishWithResult();
	}

	// 地图poi搜索的监听器
	class PoiResultListener extends SearchListenerAdapter {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// Message 4 is sent first, whatever the outcome.
			handler.sendEmptyMessage(4);
			if (error != 0 || res == null) {
				showShortToast(R.string.sorry_had_found_nothing);
				return;
			}

			// Each hit becomes a LocPoiBean, and the current list is appended: 3 hits plus 6 rows
			// gives 9, hits first. poiResults itself is not changed, so the next search again
			// starts from the nearby list.
			if (res.getCurrentNumPois() > 0) {
				List<LocPoiBean> recordAddress = new ArrayList<LocPoiBean>();

				for (int i = 0; i < res.getCurrentNumPois(); i++) {
					MKPoiInfo mkPoiInfo = res.getAllPoi().get(i);
					// 转换搜索点的poi信息
					LocPoiBean recordBean = new LocPoiBean();
					recordBean.setAddr(mkPoiInfo.address);// 地址
					recordBean.setName(mkPoiInfo.name);// 名称
					recordBean.setTel(mkPoiInfo.phoneNum);// 电话
					recordBean.setEPoiType(mkPoiInfo.ePoiType);
					recordAddress.add(recordBean);
				}

				recordAddress.addAll(poiResults);// 追加原有的位置列表
				poiAdapter.setItems(recordAddress);
			}
		}
	}

	// 定位监听器
	class PoiLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Both a null fix and a fix without an address string end with the toast and message
			// 4.
			if (location == null) {
				Toast.makeText(context, R.string.get_location_error,
						Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(4);
			} else {
				myLocation = new LocPoiBean();
				String addrAndName = location.getAddrStr();
				if (addrAndName == null) {
					Toast.makeText(context, R.string.get_location_error,
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(4);
				} else {
					// The same "null" stripping as item selection is applied to the located
					// address.
					if (addrAndName.contains("null")) {
						addrAndName = addrAndName.replace("null", "").trim();
					} else {
						addrAndName = addrAndName.trim();
					}
					myLocation.setAddr(addrAndName);
					city = location.getCity();
					// Nearby places are requested only when the fix carries a non-empty city.
					if (city != null && !"".equals(city)) {
						locationHelper.requestPoi();
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			String poiJson = null;
			LocPoiListBean myBeans = null;
			// A null location or a null POI string is ignored. Otherwise the JSON is parsed into a
			// LocPoiListBean and shown.
			if (poiLocation != null) {
				poiJson = poiLocation.getPoi();
			} else {
				return;
			}
			if (poiJson != null) {
				myBeans = JsonParser.fromJson(poiJson, LocPoiListBean.class);
				showPoiList(myBeans);
			} else {
				return;
			}
		}
	}
}
