/*
 * Adapts a list of FavsBean to rows inflated from the posts layout, showing subject, view and
 * reply counts, last poster, last post and a picture marker. The list is held by reference:
 * getFavs returns the same instance, and setFavs replaces it.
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
import com.torvivex.client.bean.FavsBean;

import java.util.List;

public class FavsAdapter extends BaseAdapter {

	private Context context; 

	private List<FavsBean> favs;

	public FavsAdapter(Context context, List<FavsBean> favs) {

		this.context = context;
		this.favs = favs;
	}

	public FavsBean getFav(int index) {

		return favs.get(index);
	}

	public List<FavsBean> getFavs() {

		return favs;
	}

	public void setFavs(List<FavsBean> postsList) {

		// A null list is stored as well, and getCount then reports 0, but notifyDataSetChanged
		// runs only for a non-null list.
		this.favs = postsList;
		if (null != favs) {

			this.notifyDataSetChanged();
		}
	}

	public int getCount() {

		// A null list counts as empty rather than throwing.
		return (null != favs) ? favs.size() : 0;
	}

	public Object getItem(int position) {

		// Delegates to getFav, so an index out of range throws from List.get.
		return getFav(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// New rows are inflated once and cache their child views in a holder; recycled rows read
		// it back from their tag.
		FavsViewHolder holder = null;
		if (convertView == null) {

			holder = new FavsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.posts,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView
					.findViewById(R.id.lastposter);
			holder.lastPost = (TextView) convertView.findViewById(R.id.lastpost);
			holder.onlyLastPost = (TextView) convertView.findViewById(R.id.only_lastpost);
			holder.gotPic = (ImageView) convertView
					.findViewById(R.id.got_pic);
			convertView.setTag(holder);
		} else {

			holder = (FavsViewHolder) convertView.getTag();
		}

		FavsBean fav = favs.get(position);
		String lastPoster = fav.getLastposter();
		// A null or empty last poster shows the fixed anonymous label instead.
		if (null == lastPoster || "".equals(lastPoster)) {

			holder.lastPoster.setText("匿名");
		} else {

			holder.lastPoster.setText(lastPoster);
		}
		holder.lastPost.setText(fav.getLastpost());
		holder.views.setText(fav.getViews());
		holder.replies.setText(fav.getReplies());
		holder.title.setText(fav.getSubject());
		
		String attachment = fav.getAttachment();

		// Only the attachment value "2" shows the picture marker; any other value, including null,
		// hides it. Setting visibility in both branches clears whatever state a recycled row had.
		if ("2".equals(attachment)) {
			holder.gotPic.setVisibility(View.VISIBLE);
		} else {
			holder.gotPic.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips findViewById.
	 */
	final class FavsViewHolder {

		public TextView title;

		public TextView views;

		public TextView replies;

		public TextView lastPoster;

		public TextView lastPost;
		
		public TextView onlyLastPost;
		
		public ImageView gotPic;

		private FavsViewHolder() {
		}
	}
}
