/*
 * Shows joke entries in a ListView; each row has an optional title, content derived from HTML, an
 * optional source and a share button. getView reuses rows through a holder tag and hides the title
 * and source, together with their dividers, when the value is missing. It also attaches a fresh
 * ShareClickListener carrying the joke's title and a page URL built from UrlConfig. Tapping share
 * starts WXEntryActivity with those two extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

/**
 * 笑话列表adapter
 */
public class JokeListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<JokeDetailBean> items = null;
	private Context context;
	
	public JokeListAdapter(Context context, List<JokeDetailBean> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}
	
	/**
	 * 设置列表数据
	 * @param items
	 */
	public void setItems(List<JokeDetailBean> items) {
		this.items = items;
		// A null list empties the list view: getCount answers 0.
		notifyDataSetChanged();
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
		JokeViewHolder holder = null;
		if(convertView == null) {
			// New rows are inflated and their views looked up once; recycled rows return them from
			// the holder tag.
			convertView = inflater.inflate(R.layout.joke_list_item, null);
			holder = new JokeViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.joke_item_title);
			holder.content = (TextView)convertView.findViewById(R.id.joke_item_content);
			holder.source = (TextView)convertView.findViewById(R.id.joke_item_source);
			holder.titleDivider = convertView.findViewById(R.id.joke_divider_below_title);
			holder.contentDivider = convertView.findViewById(R.id.joke_divider_below_content);
			holder.share = (ImageView)convertView.findViewById(R.id.joke_item_share);
			convertView.setTag(holder);
		} else {
			holder = (JokeViewHolder)convertView.getTag(); 
		}
		
		JokeDetailBean joke = items.get(position);
		String title = joke.getTitle();
		String source = joke.getSourceFrom();
		
		// A title that is null, empty or the text "null" hides both the title and its divider. The
		// else branch must also run on recycled rows, so that a previous joke's title does not
		// remain.
		if(title != null && !"".equals(title) && !"null".equals(title)) {
			holder.title.setText(title);
			holder.title.setVisibility(View.VISIBLE);
			holder.titleDivider.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
			holder.titleDivider.setVisibility(View.GONE);
		}
		// Html.fromHtml parses tags and entities, and toString keeps only the plain text, so
		// formatting is dropped.
		holder.content.setText(Html.fromHtml(joke.getContent()).toString());

		if(source != null && !"".equals(source) && !"null".equals(source)) {
			holder.source.setText(source);
			holder.contentDivider.setVisibility(View.VISIBLE);
			holder.source.setVisibility(View.VISIBLE);
		} else {
			holder.contentDivider.setVisibility(View.GONE);
			holder.source.setVisibility(View.GONE);
		}

		// The URL is the base URL, the fixed path, the cid, a slash, the joke id and ".html"; for
		// example, id 42 ends with "/42.html". A new listener on each bind keeps the share tied to
		// the current joke.
		holder.share.setOnClickListener(new ShareClickListener(joke.getTitle(), UrlConfig.getBaseUrl() + "Mobile/Wap/index/mrbx/" + UrlConfig.getCid() + "/" + joke.getId() + ".html"));

		return convertView;
	}

	/**
	 * 糗事列表项ViewHolder
	 */
	public class JokeViewHolder {
		public TextView title;
		public TextView content;
		public TextView source;
		public View titleDivider;
		public View contentDivider;
		public ImageView share;
	}

	 /**
	  * Holds one joke's share title and URL, and uses the adapter's context to start the share
	  * activity.
	  */
	 class ShareClickListener implements View.OnClickListener {
		
		private String title;
		private String url;
		
		public ShareClickListener(String title, String url) {
			this.title = title;
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, WXEntryActivity.class);
			intent.putExtra("shareTitle", title);
			intent.putExtra("shareUrl", url);
			context.startActivity(intent);
		}
		
	}
	
	
}
