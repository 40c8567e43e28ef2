/*
 * Shows a list of post maps as rows with title, counts, last poster and time, an attachment icon
 * and a pin flag. Each map holds a PostsBean under "pb" and a Boolean under "isClick". The
 * constructor reads the first post once to decide whether the view and reply counts are shown.
 * getView applies those flags only when it inflates a new row and otherwise reuses the row's
 * PostViewHolder.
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
import com.torvivex.client.bean.PostsBean;

import java.util.List;
import java.util.Map;

public class PostsListAdapter extends BaseAdapter {

	private List<Map<String, Object>> posts;
	private Context context;
	private boolean showViews = false;
	private boolean showReplies = false;
	
	/**
	 * The list must hold at least one post, because the first bean sets showViews and showReplies
	 * for every row. setItems does not recompute these flags.
	 */
	public PostsListAdapter(Context context,List<Map<String, Object>> posts) {
		this.context = context;
		this.posts = posts;
		PostsBean bean = (PostsBean)this.posts.get(0).get("pb");
		String viewStr = bean.getViews();
		String replyStr = bean.getReplies();
		// A count is shown only when its text is neither null nor empty.
		if("".equalsIgnoreCase(viewStr) || viewStr==null){
			showViews = false;
		}else{
			showViews = true;
		}
		if("".equalsIgnoreCase(replyStr) || replyStr==null){
			showReplies = false;
		}else{
			showReplies = true;
		}
	}
	
	public List<Map<String, Object>> getItems() {
		return posts;
	}
	public Map<String, Object> getItemMap(int position) {
		return posts.get(position);
	}
	
	/**
	 * A null list is stored as well, and getCount then returns 0. Only a non-null list triggers a
	 * refresh.
	 */
	public void setItems(List<Map<String, Object>> posts) {
		this.posts = posts;
		if(posts!=null){
			notifyDataSetChanged();
		}
	}
	
	public int getCount() {
		return posts==null?0:posts.size();
	}

	public Object getItem(int position) {
		return getItemMap(position);
	}

	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if(convertView == null){
			holder = new PostViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.posts, null);
			holder.title = (TextView)convertView.findViewById(R.id.post_title);
			holder.views = (TextView)convertView.findViewById(R.id.views);
			holder.replies = (TextView)convertView.findViewById(R.id.replies);
			holder.lastposter = (TextView)convertView.findViewById(R.id.lastposter);
			holder.lastpost = (TextView)convertView.findViewById(R.id.lastpost);
			holder.gotPic = (ImageView)convertView.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView)convertView.findViewById(R.id.top_flag);
			// Hiding replies also hides views, so the views count appears only when both counts
			// are present.
			if(!showReplies){
				holder.replies.setVisibility(View.GONE);
				holder.views.setVisibility(View.GONE);
			}
			if(!showViews){
				holder.views.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else{
			holder = (PostViewHolder)convertView.getTag();
		}
		PostsBean item = (PostsBean)posts.get(position).get("pb");
		Boolean isClick = (Boolean)posts.get(position).get("isClick");
		// isClick chooses between the clicked and the normal title colour.
		if(isClick){
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
		}
		holder.views.setText(item.getViews());	
		String lastposter = item.getLastposter();
		// A null or empty last poster falls back to a fixed text.
		if(lastposter != null && !"".equals(lastposter)){
			holder.lastposter.setText(lastposter);
		}else{
			holder.lastposter.setText("匿名");
		}
		holder.lastpost.setText(item.getLastpost());
		holder.replies.setText(item.getReplies());
		// Only an attachment value of "2" shows the picture icon; any other value hides it.
		if ("2".equals(item.getAttachment())) {
			holder.gotPic.setVisibility(View.VISIBLE);
		}else{
			holder.gotPic.setVisibility(View.GONE);
		}
		String displayOrder = item.getDisplayOrder();
		// Display orders "1", "2" and "3" each show the pin flag with its own drawable and indent
		// the subject by one ideographic space. Any other value hides the flag and shows the
		// subject unchanged.
		if("1".equals(displayOrder)){
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.local_top);
			holder.title.setText("　"+item.getSubject());
		}else if("2".equals(displayOrder)){
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.classify_top);
			holder.title.setText("　"+item.getSubject());
		}else if("3".equals(displayOrder)){
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.topFlag.setImageResource(R.drawable.whole_top);
			holder.title.setText("　"+item.getSubject());
		}else{
			holder.topFlag.setVisibility(View.GONE);
			holder.title.setText(item.getSubject());
		}
		
		return convertView;
	}

	final class PostViewHolder{
		public TextView lastpost;
		public TextView lastposter;
		public TextView replies;
		public TextView title;
		public TextView views;
		public ImageView gotPic;
		public ImageView topFlag;

		private PostViewHolder(){}
	}

}
