/*
 * Binds RSSListBean items to rows that show a title, a publish time and an optional thumbnail,
 * reusing row views through RssViewHolder. Thumbnails are requested from the shared ImageLoader at
 * a size read from dimension resources, with an RssImageCallback that is given this adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.RSSListBean;
import unnamed.ImageLoader.ImageType;

import java.util.List;

public class RssListAdapter extends BaseAdapter {
	LruImageCache imageCache = new LruImageCache(500);
	
	private Context context;
	ListView listView;
	private List<RSSListBean> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * These are only defaults; the constructor replaces both with pixel values from the dimension
	 * resources.
	 */
	private int thumbWidth = 70;
	private int thumbHeight = 60;
	public RssListAdapter(Context context,List<RSSListBean> items, ListView listView){
		this.context = context;
		this.items = items;
		this.listView = listView;
		imageLoader.init(context);
		
		thumbWidth = context.getResources().getDimensionPixelOffset(R.dimen.rss_list_img_w );
		thumbHeight = context.getResources().getDimensionPixelOffset(R.dimen.rss_list_img_h);
	}
	
	public RSSListBean getRssItem(int position) {
		return  items.get(position);
	}
	
	/**
	 * A null list is accepted, and getCount then returns 0.
	 */
	public void setItems(List<RSSListBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items==null?0:items.size();
	}

	public Object getItem(int position) {
		return getRssItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RssViewHolder holder;
		if(convertView == null){
			holder = new RssViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rss_list_item, null);
			holder.title = (TextView)convertView.findViewById(io.rong.app.R.id.title);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			holder.image = (ImageView)convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		else{
			holder = (RssViewHolder)convertView.getTag();
		}
		RSSListBean item = items.get(position);
		// Read items get the clicked title colour, unread ones the normal colour.
		if(item.getIsRead()){
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
		}
		
		holder.title.setText(item.getTitle());
		holder.date.setText(item.getPublishtime());
		String imgurl = item.getImgurl();
		// An empty URL, or the literal text "null", hides the thumbnail.
		if(TextUtils.isEmpty(imgurl) || "null".equals(imgurl)){
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setVisibility(View.VISIBLE);
			// The view tag adds the position, so each row's request is distinct. imageId leaves
			// the position out and is the same for every row with this URL. The raw URL is kept
			// under a second tag key.
			String imageUrl = imgurl + "_rss_list_" + position;
			String imageId = imgurl + "_rss_list";
			holder.image.setTag(imageUrl);
			holder.image.setTag(R.id.img_url_id, imgurl);
			// A recycled row must not keep the previous item's thumbnail while this one loads.
			holder.image.setImageDrawable(null);
			// Passes the thumbnail size and the "_rss_thumb" suffix; a non-null return is shown at
			// once.
			Bitmap bitmap = imageLoader.load(imageUrl,imageId, imgurl,
					ImageType.TYPE_3, "_rss_thumb", thumbWidth, thumbHeight, true, new RssImageCallback(this));
			if(bitmap!=null){
				holder.image.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
	final class RssViewHolder{
		public TextView title;
		public TextView date;
		public ImageView image;

		private RssViewHolder(){}
	}
}
