/*
 * Shows the user's current location screen. attach sets the layout, creates a LocationHelper with
 * the inner listener and starts it at once, then finds the title bar and loading views. Location
 * results arrive through NearbyLocationListener, which toasts an error when no location or address
 * is given and otherwise keeps the address in selectedPoi. stopLocating stops the helper and does
 * nothing before attach has run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.LocPoiBean;

import java.util.List;

public class NearbyLocationPanel extends BasePage implements AdapterView.OnItemClickListener {

	private ListView listView = null;

	/**
	 * Created and started in attach; stays null until then, which stopLocating checks.
	 */
	private LocationHelper searcher = null;

	/**
	 * Replaced with a fresh bean each time a location that carries an address arrives.
	 */
	private LocPoiBean selectedPoi = null;
	
	private List<LocPoiBean> poiList = null;

	private NearbyLocationListener locationListener = new NearbyLocationListener();
	
	private LocationPoiAdapter adapter = null;
	
	private Handler handler = new LocationPickerHandler(this);

	@Override
	public void attach(Context context) {
		super.attach(context);

		this.activity.setContentView(R.layout.nearby_ml_activity);

		listView = (ListView) this.activity.findViewById(R.id.nearby_cl_list);

		searcher = new LocationHelper(context, locationListener);
		// Locating starts before the title bar and loading views are looked up.
		searcher.start();
		
		titleBar = this.activity.findViewById(R.id.title_bar);
		backButton = (ImageView) this.activity.findViewById(R.id.btn_left);

		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);

		backButton.setOnClickListener(this);

		titleText = (TextView) this.activity.findViewById(R.id.title_text);
		titleText.setText(R.string.mylocation);

		loadLayout = (LinearLayout) this.activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) this.activity.findViewById(R.id.load_pb);
		loadText = (TextView) this.activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		
		onThemeChanged();
	}

	public void stopLocating() {
		if (searcher != null) {
			searcher.stop();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The tapped position is used directly as the adapter index, and only the entry's address
		// is shown, as a short toast.
		LocPoiBean poi = (LocPoiBean) adapter.getItem(position);
		showShortToast(poi.getAddr());
	}
	
	class NearbyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A missing location and a missing address give the same error toast, and both leave
			// selectedPoi unchanged.
			if (location == null) {
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				return;
			}
			String addr = location.getAddrStr();
			if(addr == null) {
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the address is copied into the new bean.
			selectedPoi = new LocPoiBean();
			selectedPoi.setAddr(addr);
		}

		@Override
		public void onReceivePoi(BDLocation poilocation) {
			
		}

		
	}

}
