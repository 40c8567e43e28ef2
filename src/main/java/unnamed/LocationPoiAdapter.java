/*
 * Lists location points of interest by name and address, and marks one selected row with a flag
 * icon. getView cleans the text by removing every "null" substring and trimming, then shows the
 * flag only for the row at selectedPosition. setSelectedPosition only records the index, so the
 * caller must refresh the list for the mark to move.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.LocPoiBean;

import java.util.List;

/**
 * location List adapter
 */
public class LocationPoiAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<LocPoiBean> items = null;
	/**
	 * -1 selects no row, since list positions start at 0.
	 */
	private int selectedPosition = -1;

	public LocationPoiAdapter(Context context, List<LocPoiBean> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * 设置选中项的位置
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	/**
	 * 设置列表数据
	 * @param items
	 */
	public void setItems(List<LocPoiBean> items) {
		this.items = items;
		// A null list skips the refresh; getCount reports 0 for it.
		if(this.items != null) {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.location_list_item, null);
			holder = new LocationViewHolder();
			holder.detail = (TextView)convertView.findViewById(R.id.location_poi_detail);
			holder.name = (TextView)convertView.findViewById(R.id.location_poi_name);
			holder.selectFlag = (ImageView)convertView.findViewById(R.id.location_select_flag);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder)convertView.getTag(); 
		}

		LocPoiBean locationPoi = items.get(position);
		String addr = locationPoi.getAddr();
		String name = locationPoi.getName();
		
		// A null address leaves the text view holding whatever text it already has.
		if(addr != null) {
			// Every occurrence is removed before trimming, so "Main St null" becomes "Main St".
			if(addr.contains("null")) {
				addr = addr.replace("null", "").trim();
			} else {
				addr = addr.trim();
			}
			holder.detail.setText(addr);
		}		
		if(name != null) {
			if(name.contains("null")) {
				name = name.replace("null", "").trim();
			} else {
				name = name.trim();
			}
			holder.name.setText(name);
		}
		// The else branch hides the flag on recycled rows so only the selected row shows it.
		if(position == selectedPosition) { // 被点击的项
			holder.selectFlag.setVisibility(View.VISIBLE);
		} else {
			holder.selectFlag.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 位置item ViewHolder
	 */
	public class LocationViewHolder {
		public TextView detail;
		public TextView name;
		public ImageView selectFlag;
	}

}
