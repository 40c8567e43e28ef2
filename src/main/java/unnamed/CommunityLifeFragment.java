/*
 * Shows community listings as an expandable list on a page. initView binds the tap-to-load view
 * and the list. loadData reuses or creates a CommunityData loader and passes it a
 * CommunityLifeHandler built around this page. onDataLoaded builds the adapter from the result's
 * groups and children and opens every group. Tapping the load view starts another load.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import java.util.List;
import java.util.Map;

// 社区生活
public class CommunityLifeFragment extends BasePage {
	ExpandableListView listView = null;
	View contentView = null;
	private int page = 0;
	private float alpha = 1.0f;
	DealsExpandableAdapter adapter = null;
	boolean loading = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<Map<String, String>> groups = null;
	private List<List<Map<String, String>>> children = null;

	CommunityData loader = null;
	Handler handler = new CommunityLifeHandler(this);

	public void initView(Context context, ViewGroup group) {
		super.attach(context);

		loadLayout = (LinearLayout) group
				.findViewById(R.id.plaza_load_data_view);
		loadProgress = (ProgressBar) group
				.findViewById(R.id.plaza_load_data_progressBar);
		loadText = (TextView) group.findViewById(R.id.plaza_load_data_textView);
		loadLayout.setOnClickListener(this);
		// The load view starts disabled, so taps on it are ignored at this point.
		loadLayout.setEnabled(false);

		listView = (ExpandableListView) group
				.findViewById(R.id.community_life_explistview);
	}

	public void onDataLoaded(CommunityData.LoadResult result) {
		groups = result.getGroups();
		children = result.getChildren();
		// Each group map's "name" fills the group title. Each child map's "name" and "desc" fill
		// the item title and info, in that order.
		adapter = new DealsExpandableAdapter(activity, groups,
				R.layout.deals_plaza_group, new String[] { "name" },
				new int[] { R.id.deals_plaza_group_title }, children,
				R.layout.deals_list_item, new String[] { "name", "desc" },
				new int[] { R.id.deals_item_title, R.id.deals_item_info },
				listView);
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		// Every group is expanded so all items show at once; with 3 groups, indices 0, 1 and 2 are
		// opened.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
	}

	public void loadData() {
		// The loader is built once and reused by every later load.
		if (loader == null) {
			loader = new CommunityData(context);
		}
		loader.load(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plaza_load_data_view:
			loadData();
			showLoading();
			// Disabled again so repeated taps cannot start overlapping loads.
			loadLayout.setEnabled(false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
