/*
 * Binds a list of PostsBean to thread rows showing view and reply counts, the last poster with an
 * anonymous fallback, the last post rendered from HTML, and a picture marker. A pin marker and
 * indented title are chosen from the display order. setPosts swaps the held list, and getPosts and
 * getPost expose it by reference.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

public class PostsAdapter extends BaseAdapter {

	private Context context;

	private List<PostsBean> posts;

	public PostsAdapter(Context context, List<PostsBean> postsList) {

		this.context = context;
		this.posts = postsList;
	}

	public PostsBean getPost(int index) {

		return posts.get(index);
	}

	public List<PostsBean> getPosts() {

		return posts;
	}

	public void setPosts(List<PostsBean> postsList) {

		this.posts = postsList;
		// A null list is stored too, and getCount then reports 0, but the refresh runs only for a
		// non-null list.
		if (null != posts) {

			this.notifyDataSetChanged();
		}
	}

	public int getCount() {

		// A null list counts as empty.
		return (null != posts) ? posts.size() : 0;
	}

	public Object getItem(int position) {

		return getPost(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Assumes posts is non-null and position is below getCount, which is how the list view
		// calls getView.
		PostsBean post = posts.get(position);
		PostsViewHolder holder = null;
		if (convertView == null) {

			holder = new PostsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.posts,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView
					.findViewById(R.id.lastposter);
			holder.lastPost = (TextView) convertView.findViewById(R.id.lastpost);
			holder.onlyLastPost = (TextView) convertView
					.findViewById(R.id.only_lastpost);
			holder.gotPic = (ImageView) convertView
					.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView) convertView.findViewById(R.id.top_flag);
			convertView.setTag(holder);
		} else {

			holder = (PostsViewHolder) convertView.getTag();
		}

		holder.views.setText(post.getViews());
		holder.replies.setText(post.getReplies());
		
		String lastPoster = post.getLastposter();
		if (null == lastPoster || "".equals(lastPoster)) {

			// A null or empty last poster shows the fixed anonymous label.
			holder.lastPoster.setText("匿名");
		} else {

			holder.lastPoster.setText(lastPoster);
		}
		
		// Unlike the title, the last post keeps its HTML spans, such as bold or colour, when set.
		Spanned lastPost = Html.fromHtml(post.getLastpost());
		
		holder.lastPost.setText(lastPost);
		
		String attachment = post.getAttachment();
		// Only the attachment value "2" shows the picture marker; any other value hides it, which
		// also resets recycled rows.
		if ("2".equals(attachment)) {
			holder.gotPic.setVisibility(View.VISIBLE);
		} else {
			holder.gotPic.setVisibility(View.GONE);

		}
		
		String displayOrder = post.getDisplayOrder();
		
		// The subject is parsed from HTML and later used only as plain text.
		Spanned subject = Html.fromHtml(post.getSubject());
		
		// Values "1", "2" and "3" each show their own pin drawable (local_top, classify_top,
		// whole_top). In these three cases the title is prefixed with one ideographic space
		// (U+3000).
		if ("1".equals(displayOrder)) {
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.local_top);
			holder.title.setText("　" + subject.toString());
		} else if ("2".equals(displayOrder)) {
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.classify_top);
			holder.title.setText("　" + subject.toString());
		} else if ("3".equals(displayOrder)) {
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.whole_top);
			holder.title.setText("　" + subject.toString());
		} else {
			// Any other value, including null, hides the pin and shows the title without a prefix.
			holder.topFlag.setVisibility(View.GONE);
			holder.title.setText(subject.toString());
		}
		
		return convertView;
	}

	/**
	 * Caches a thread row's child views, including the pin flag, so rebinding a recycled row skips
	 * findViewById.
	 */
	final class PostsViewHolder {

		public TextView title;

		public TextView views;

		public TextView replies;

		public TextView lastPoster;

		public TextView lastPost;
		
		public TextView onlyLastPost;
		
		public ImageView gotPic;
		
		public ImageView topFlag;

		private PostsViewHolder() {
		}
	}
}
