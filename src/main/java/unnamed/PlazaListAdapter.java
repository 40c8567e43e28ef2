/*
 * Binds PlazaItemBean objects to list rows in one of two modes, chosen by setItems. In plain mode
 * row N shows items[N]. In nearby mode row N shows the item that nearbyItems[N] indexes, plus a
 * distance label. Rows are reused through PlazaViewHolder. Thumbnails come from the shared
 * ImageLoader, and its PlazaImageCallback finds the row again through this adapter's listView and
 * the image tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PlazaItemBean;
import unnamed.ImageLoader.ImageType;

import java.util.ArrayList;
import java.util.List;

public class PlazaListAdapter extends BaseAdapter{
	List<PlazaItemBean> items = new ArrayList<PlazaItemBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	Context context = null;
	LayoutInflater inflater = null;
	/**
	 * A quarter of the screen height; for example, a 1920 px tall screen gives 480 px. Every row
	 * image gets this height at full width.
	 */
	int itemHeight = 0;
	LinearLayout.LayoutParams imageLayoutParams = null;
	ListView listView = null;
	private List<NearbyItem> nearbyItems = null;
	
	public PlazaListAdapter(Context context, ListView listView){
		this.context = context;
		inflater = LayoutInflater.from(this.context );
		itemHeight = this.context.getResources().getDisplayMetrics().heightPixels/4;
		imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);

		imageLoader.init(this.context);
		this.listView = listView;
	}
	
	public List<PlazaItemBean> getItems() {
		return items;
	}

	/**
	 * A null items list is ignored and leaves the adapter unchanged. A null nearbyItems switches
	 * back to plain mode, where the count and positions follow items.
	 */
	public void setItems(List<PlazaItemBean> items, List<NearbyItem> nearbyItems) {
		if(items!=null){
			this.items = items;
			this.nearbyItems = nearbyItems;
			notifyDataSetChanged();
		}
	}

	/**
	 * In nearby mode the row count follows nearbyItems, which may be shorter than items or ordered
	 * differently.
	 */
	public int getCount() {
		return nearbyItems!=null?nearbyItems.size():items.size();
	}

	public Object getItem(int position) {
		// Like getView, a row in nearby mode shows the item its NearbyItem points to.
		return nearbyItems!=null?items.get(nearbyItems.get(position).getIndex()):items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PlazaViewHolder holder;
		if(convertView == null){
			holder = new PlazaViewHolder();
			convertView = inflater.inflate(R.layout.deals_child_list_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.deals_child_list_item_image_prev);
			holder.image.setLayoutParams(imageLayoutParams);
			holder.title = (TextView)convertView.findViewById(R.id.deals_child_list_item_title);
			holder.location = (TextView)convertView.findViewById(R.id.deals_child_list_item_location);
			holder.date = (TextView)convertView.findViewById(R.id.deals_child_list_item_date);
			holder.date.setVisibility(View.GONE);
			holder.views = (TextView)convertView.findViewById(R.id.deals_child_list_item_looked);
			convertView.setTag(holder);
		}
		else{
			holder = (PlazaViewHolder)convertView.getTag();
		}
		// The date view doubles as the distance label, so it is hidden on every bind; otherwise a
		// recycled row would keep the distance from its previous use.
		holder.date.setVisibility(View.GONE);
		PlazaItemBean item ;
		if(nearbyItems != null){
			NearbyItem nearbyItem = nearbyItems.get(position);
			// getIndex points into items, not into nearbyItems.
			item = items.get(nearbyItem.getIndex());
			int distance =nearbyItem.getDistance();
			String distanceText;
			// MAX_VALUE marks an unknown distance and shows a fixed text. Above 1000, two integer
			// divisions cut the value to whole kilometres, e.g. 2567 → 256 → "2km". Exactly 1000
			// and below stay in metres, e.g. "1000m".
			if(distance==Integer.MAX_VALUE){
				distanceText = "未知";
			}else if(distance >1000){
				distance /= 10;
				distanceText = (distance/100) + "km";
			}else{
				distanceText = distance +"m";
			}
			holder.date.setText(distanceText);
			holder.date.setVisibility(View.VISIBLE);
		}else{
			item = items.get(position);
		}
		items.get(position);
		// Read items get the clicked title colour, unread ones the normal colour.
		if(item.getIsRead()){
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
		}
		holder.title.setText(item.getTitle());
		// A null or empty address hides the location line instead of showing blank space.
		if(item.getAddr()==null || item.getAddr().length()==0){
			holder.location.setVisibility(View.GONE);
		}else{
			holder.location.setText(item.getAddr());
			holder.location.setVisibility(View.VISIBLE);
		}
		
		holder.views.setText(item.getViews());

		// Only an image flag of "1" shows the picture. The placeholder is set first so that a
		// recycled row does not keep another item's bitmap while this one loads.
		if("1".equals(item.getImage())){
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.ad61);
			String imageUrl = item.getImageUrl();
			if(imageUrl!=null && imageUrl.length()>0){
				// The tag joins the URL and the position so the callback can find this exact row.
				// If the view is reused for another position, its tag changes and a late result is
				// not applied to it. A non-null return from load is shown at once.
				String tag = imageUrl + position;
				holder.image.setTag(tag);
				Bitmap bitmap = imageLoader.load(tag, imageUrl, ImageType.TYPE_0, null, 0, 0, true, new PlazaImageCallback(this));
				if(bitmap!=null){
					holder.image.setImageBitmap(bitmap);
				}
			}
		}else{
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class PlazaViewHolder{
		ImageView image;
		TextView title;
		TextView location;
		TextView date;
		TextView views;
	}
}
