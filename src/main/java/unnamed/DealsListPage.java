/*
 * Shows one plate's deals list and offers keyword search and a nearby mode sorted by distance.
 * bindViews wires the views and starts the first load. Loads and searches report to handler, and
 * location fixes reach DealsLocationListener, which posts the sorted nearby list to the same
 * handler. The busy flag set by showLoading blocks the location and search buttons until showList
 * or showError clears it. Tapping an item saves a read marker in CacheStore, and markItemsRead
 * later flags rows by looking up those same keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.DealsContentActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PlazaItemBean;

import java.util.ArrayList;
import java.util.List;

public class DealsListPage extends BasePage implements AdapterView.OnItemClickListener {
	View rootView = null;
	View dealsTitleBar = null;
	TextView dealsTitleText = null;
	ImageView dealsBackButton = null;
	ImageView searchButton = null;
	ImageView locationButton = null;
	View searchBar = null;
	EditText dealsSearchInput = null;
	ImageView searchSubmitButton = null;
	ListView listView = null;
	private TextView loadResultText;
	private TextView refreshHint;
	private TextView refreshText;
	View statusBar = null;
	DealsLoader dataLoader = null;
	String plateId = null;
	String plateName = null;
	PlazaListAdapter adapter = null;
	/**
	 * Starts true, so location and search taps are ignored until the first load ends in showList
	 * or showError.
	 */
	boolean busy = true;
	boolean destroyed = false;
	/**
	 * The plate's own list as last loaded. Nearby entries and onItemClick index into it, so it
	 * must stay unchanged while nearbyItems is set.
	 */
	List<PlazaItemBean> items = null;
	List<PlazaItemBean> searchItems = null;
	TextWatcher searchWatcher = new SearchTextWatcher(this);
	boolean nearbyMode = false;
	private LocationHelper locationTask = null;
	/**
	 * When non-null, list positions are mapped through each entry's index into items. Only the
	 * back button clears it.
	 */
	List<NearbyItem> nearbyItems = null;
	private BDLocationListener locationListener = new DealsLocationListener(this);
	Handler handler = new DealsListHandler(this);

	public DealsListPage(Activity activity) {
		super.attach(activity);
		dataLoader = new DealsLoader(activity);
	}

	/**
	 * Ends the busy state and offers the refresh controls. It leaves listView as it is, so callers
	 * that want the list hidden hide it themselves.
	 */
	void showError(String s) {
		searchButton.setEnabled(true);
		busy = false;
		statusBar.setVisibility(View.GONE);
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setText(s);
		refreshHint.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters the busy state; every caller must later reach showList or showError to clear busy.
	 */
	private void showLoading(String s) {
		disableSearchButton();
		busy = true;
		statusBar.setVisibility(View.VISIBLE);
		loadResultText.setText(s);
		listView.setVisibility(View.GONE);
		refreshHint.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
	}

	private void disableSearchButton() {
		searchButton.setEnabled(false);
	}

	final void showList() {
		searchButton.setEnabled(true);
		busy = false;
		listView.setVisibility(View.VISIBLE);
		statusBar.setVisibility(View.GONE);
	}

	/**
	 * Starts a location request. The search bar and both title buttons stay hidden until the back
	 * button leaves nearby mode.
	 */
	private void startLocating() {
		showLoading("\u6b63\u5728\u67e5\u770b\u9644\u8fd1\u7684\u4fe1\u606f...");
		// INVISIBLE, so the buttons keep their space in the title bar while hidden.
		locationButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		searchBar.setVisibility(View.GONE);
		locationTask = new LocationHelper(context, locationListener);
		locationTask.start();
	}

	private void toggleSearchBar() {
		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.setVisibility(View.GONE);
		} else {
			searchBar.setVisibility(View.VISIBLE);
			// Puts the cursor after any existing text before focusing the input; for "abc" the
			// selection becomes 3.
			int length = dealsSearchInput.getText().toString() != null ? dealsSearchInput.getText().toString().length() : 0;
			dealsSearchInput.setSelection(length);
			dealsSearchInput.requestFocus();
		}
	}

	/**
	 * Must run before any other method that touches views, since it assigns every view field. The
	 * name becomes the title and is kept in plateName so it can be restored after nearby mode. The
	 * registration with AccountManager is undone by unregisterListener.
	 */
	public void bindViews(View view, String name, String id) {
		rootView = view;
		plateId = id;
		plateName = name;
		dealsTitleBar = rootView.findViewById(R.id.deals_list_title_bar);
		dealsTitleText = (TextView) rootView.findViewById(R.id.deals_list_title_text);
		dealsTitleText.setText(name);
		dealsBackButton = (ImageView) rootView.findViewById(R.id.deals_list_title_back);
		dealsBackButton.setOnClickListener(this);
		searchButton = (ImageView) rootView.findViewById(R.id.deals_list_title_search);
		searchButton.setOnClickListener(this);
		locationButton = (ImageView) rootView.findViewById(R.id.deals_list_title_location);
		locationButton.setOnClickListener(this);
		refreshHint = (TextView) rootView.findViewById(R.id.click_to_refresh);
		refreshText = (TextView) rootView.findViewById(R.id.click_to_refresh_text);
		refreshHint.setOnClickListener(this);
		loadResultText = (TextView) rootView.findViewById(R.id.deals_list_load_data_result);
		searchBar = rootView.findViewById(R.id.deals_list_search_bar_view);
		searchBar.setVisibility(View.GONE);
		dealsSearchInput = (EditText) rootView.findViewById(R.id.deals_list_search_bar_input);
		dealsSearchInput.addTextChangedListener(searchWatcher);
		searchSubmitButton = (ImageView) rootView.findViewById(R.id.deals_list_search_bar_tosearch);
		searchSubmitButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.deals_list_listView);
		listView.setVisibility(View.GONE);
		statusBar = rootView.findViewById(R.id.deals_list_load_data_status_bar);
		AccountManager.getInstance().register(this);
		onThemeChanged();
		loadList();
		adapter = new PlazaListAdapter(context, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	/**
	 * The load result arrives through handler as code 261 on success or 2 on failure. showLoading
	 * sets busy again and is what clears the list and refresh controls.
	 */
	public void loadList() {
		busy = true;
		dataLoader.loadDeals(handler, plateId);
		showLoading(context.getResources().getString(R.string.load_ing));
		disableSearchButton();
	}

	/**
	 * An item counts as read when CacheStore holds an entry keyed by the plazaListPath value plus
	 * its id, which is the same key that onItemClick saves. nearbyItems is passed back so that a
	 * nearby ordering is kept.
	 */
	public void markItemsRead() {
		List<PlazaItemBean> list = adapter.getItems();
		if (list == null)
			return;
		for (PlazaItemBean bean : list) {
			String cid = UrlConfig.get("plazaListPath") + bean.getId();
			if (CacheStore.find(context, cid) != null) {
				bean.setIsRead(true);
				continue;
			}
			bean.setIsRead(false);
		}
		adapter.setItems(list, nearbyItems);
	}

	/**
	 * After this call, DealsListHandler ignores every message.
	 */
	public void unregisterListener() {
		AccountManager.getInstance().unregister(this);
		destroyed = true;
	}

	public void stopLocating() {
		if (locationTask != null)
			locationTask.stop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.deals_list_title_location:
			// While busy, taps on location and search do nothing, so a second request cannot start
			// while one is still loading.
			if (!busy) {
				startLocating();
			}
			break;
		case R.id.deals_list_title_search:
			if (!busy) {
				toggleSearchBar();
			}
			break;
		case R.id.click_to_refresh:
			refreshHint.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
			// loadList calls showLoading again, so this call only changes the order in which the
			// views are reset.
			showLoading(context.getResources().getString(R.string.load_ing));
			loadList();
			break;
		case R.id.deals_list_search_bar_tosearch: {
			String keyword = dealsSearchInput.getText().toString();
			toggleSearchBar();
			// The search bar closes in either case, but a blank or whitespace-only keyword starts
			// no search.
			if (keyword != null && keyword.trim().length() > 0) {
				showLoading(context.getResources().getString(R.string.search_ing));
				dataLoader.searchDeals(handler, plateId, keyword);
			}
			break;
		}
		case R.id.deals_list_title_back:
			// In nearby mode, back restores the plate's own list and title buttons instead of
			// leaving the page, and shows no-data if nothing was loaded.
			if (nearbyMode) {
				nearbyMode = false;
				nearbyItems = null;
				dealsTitleText.setText(plateName);
				locationButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				if (items != null && items.size() > 0) {
					adapter.setItems(items, null);
					showList();
					break;
				}
				showError(context.getResources().getString(R.string.no_data));
				break;
			}
			activity.onBackPressed();
			playRightTransition();
			break;
		default:
			break;
		}
		// Base handling runs after every case, including back.
		super.onClick(view);
	}

	/**
	 * Builds the ids and titles of type "1" items in displayed order and rewrites i to the tapped
	 * item's place in that list, which is passed on as "position". For example, with displayed
	 * types [1, 2, 1], tapping the third row gives two ids and position 1. In nearby mode, rows
	 * are mapped through each entry's index into items.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		PlazaItemBean selected;
		if (nearbyItems != null) {
			selected = items.get(nearbyItems.get(i).getIndex());
			int size = nearbyItems.size();
			if (selected != null) {
				for (int k = 0; k < size; k++) {
					PlazaItemBean item = items.get(nearbyItems.get(k).getIndex());
					if (item.getType().equals("1")) {
						ids.add(item.getId());
						titles.add(item.getTitle());
						if (selected.getId().equals(item.getId())) {
							// position within the list of ids passed on
							i = ids.size() - 1;
						}
					}
				}
			}
		} else {
			// the rows shown may be search results, which are kept apart from items
			selected = adapter.getItems().get(i);
			if (selected != null) {
				int k = 0;
				for (PlazaItemBean item : adapter.getItems()) {
					if (item.getType().equals("1")) {
						ids.add(item.getId());
						titles.add(item.getTitle());
						if (selected.getId().equals(item.getId())) {
							i = k;
						}
						k++;
					}
				}
			}
		}
		if (selected != null) {
			// Only an unread item's title is recolored, immediately, without waiting for
			// markItemsRead.
			if (!selected.getIsRead()) {
				((TextView) view.findViewById(R.id.deals_child_list_item_title))
						.setTextColor(context.getResources().getColor(R.color.post_title_click));
			}
			// remember the item as read
			CacheBean cacheBean = new CacheBean();
			// The marker stores empty data; markItemsRead only checks whether the key exists.
			cacheBean.setCid(UrlConfig.get("plazaListPath") + selected.getId());
			cacheBean.setJsonData("");
			cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cacheBean.setType("read_deals");
			CacheStore.save(context, cacheBean);
			// Type 3 opens a posts list for the item's fid and type 2 opens a single thread by
			// tid. Any other number, including 1, opens the content viewer with the ids and
			// position built above.
			int type = Integer.valueOf(selected.getType());
			Intent intent = new Intent();
			switch (type) {
			default:
				intent.setClass(context, DealsContentActivity.class);
				intent.putStringArrayListExtra("ids", ids);
				intent.putExtra("position", i);
				intent.putStringArrayListExtra("titles", titles);
				break;
			case 3:
				intent.setClass(context, PostsListActivity.class);
				intent.putExtra("fid", selected.getFid());
				intent.putExtra("title", "\u4e3b\u63a8\u7248\u5757");
				break;
			case 2: {
				intent = new Intent(context, ThreadDetailActivity.class);
				ArrayList<String> tids = new ArrayList<String>();
				ArrayList<String> titleNames = new ArrayList<String>();
				tids.add(selected.getTid());
				titleNames.add(selected.getTitle());
				intent.putStringArrayListExtra("tids", tids);
				intent.putStringArrayListExtra("titleNameList", titleNames);
				intent.putExtra("plateName", plateName);
				break;
			}
			}
			context.startActivity(intent);
			playLeftTransition();
		}
	}
}
